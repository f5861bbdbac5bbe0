// Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService: the service JPush keeps its connection in.
// There is no connection here, so it binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
