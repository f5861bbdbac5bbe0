/*
 * greenDAO entity keyed by a String user id that stores two integer lengths for each user: the
 * cycle length and the menstruation length.
 */
package com.renbevan.basemodule.basedata;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserMonthPeriod {
    @Id
    private String id;// 用户ID
    /**
     * Unlike id, these fields are package-private; the no-argument constructor leaves both at 0.
     */
    int peroid;//周期
    int menutrual;//月经时长

    public UserMonthPeriod(String id, int peroid, int menutrual) {
        this.id = id;
        this.peroid = peroid;
        this.menutrual = menutrual;
    }

    public UserMonthPeriod() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPeroid() {
        return peroid;
    }

    public void setPeroid(int peroid) {
        this.peroid = peroid;
    }

    public int getMenutrual() {
        return menutrual;
    }

    public void setMenutrual(int menutrual) {
        this.menutrual = menutrual;
    }
}
