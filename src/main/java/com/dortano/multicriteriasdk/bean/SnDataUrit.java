/*
 * Holds one set of string readings, kept under short field names, on top of the data kept by
 * BaseDetectionData, and passes it between Android components as a Parcelable. Values are set one
 * by one through the setters after the empty constructor, or restored as a block by the Parcel
 * constructor, which CREATOR calls. writeToParcel and the Parcel constructor must stay in step:
 * the base class part goes first, then the fourteen fields from leu to ma in one fixed order.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SnDataUrit extends BaseDetectionData {

    /**
     * Each reading is kept as the raw string, with no parsing or range check here; a field stays
     * null until its setter or the Parcel constructor fills it.
     */
    public String leu;
    public String ket;
    public String nit;
    public String uro;
    public String bil;
    public String pro;
    public String glu;
    public String sg;
    public String bld;
    public String ph;
    public String vc;
    public String cr;
    public String ca;
    public String ma;
    public String response;

    public String getBil() {
        return bil;
    }

    public String getBld() {
        return bld;
    }

    public String getCa() {
        return ca;
    }

    public String getCr() {
        return cr;
    }

    public String getGlu() {
        return glu;
    }

    public String getKet() {
        return ket;
    }

    public String getLeu() {
        return leu;
    }

    public String getMa() {
        return ma;
    }

    public String getNit() {
        return nit;
    }

    public String getPh() {
        return ph;
    }

    public String getPro() {
        return pro;
    }

    public String getResponse() {
        return response;
    }

    public String getSg() {
        return sg;
    }

    public String getUro() {
        return uro;
    }

    public String getVc() {
        return vc;
    }

    public void setBil(String bil) {
        this.bil = bil;
    }

    public void setBld(String bld) {
        this.bld = bld;
    }

    public void setCa(String ca) {
        this.ca = ca;
    }

    public void setCr(String cr) {
        this.cr = cr;
    }

    public void setGlu(String glu) {
        this.glu = glu;
    }

    public void setKet(String ket) {
        this.ket = ket;
    }

    public void setLeu(String leu) {
        this.leu = leu;
    }

    public void setMa(String ma) {
        this.ma = ma;
    }

    public void setNit(String nit) {
        this.nit = nit;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public void setUro(String uro) {
        this.uro = uro;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    @Override
    public String toString() {
        // Prints the fourteen readings in declaration order and quotes each value, so a null field
        // shows as 'null'.
        return "SnDataUrit{" +
                "leu='" + leu + '\'' +
                ", ket='" + ket + '\'' +
                ", nit='" + nit + '\'' +
                ", uro='" + uro + '\'' +
                ", bil='" + bil + '\'' +
                ", pro='" + pro + '\'' +
                ", glu='" + glu + '\'' +
                ", sg='" + sg + '\'' +
                ", bld='" + bld + '\'' +
                ", ph='" + ph + '\'' +
                ", vc='" + vc + '\'' +
                ", cr='" + cr + '\'' +
                ", ca='" + ca + '\'' +
                ", ma='" + ma + '\'' +
                '}';
    }

    /**
     * Leaves every field declared here null; callers fill in the readings afterwards through the
     * setters.
     */
    public SnDataUrit() {
    }


    @Override
    public int describeContents() {
        // Zero tells the framework the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base part is written first because the Parcel constructor hands the parcel to
        // super(in) before it reads its own fields. Both sides then follow the order leu, ket,
        // nit, uro, bil, pro, glu, sg, bld, ph, vc, cr, ca, ma, so moving one write without the
        // matching read would shift every later value into the wrong field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.leu);
        dest.writeString(this.ket);
        dest.writeString(this.nit);
        dest.writeString(this.uro);
        dest.writeString(this.bil);
        dest.writeString(this.pro);
        dest.writeString(this.glu);
        dest.writeString(this.sg);
        dest.writeString(this.bld);
        dest.writeString(this.ph);
        dest.writeString(this.vc);
        dest.writeString(this.cr);
        dest.writeString(this.ca);
        dest.writeString(this.ma);
    }

    public SnDataUrit(Parcel in) {
        super(in);
        this.leu = in.readString();
        this.ket = in.readString();
        this.nit = in.readString();
        this.uro = in.readString();
        this.bil = in.readString();
        this.pro = in.readString();
        this.glu = in.readString();
        this.sg = in.readString();
        this.bld = in.readString();
        this.ph = in.readString();
        this.vc = in.readString();
        this.cr = in.readString();
        this.ca = in.readString();
        this.ma = in.readString();
    }

    public static final Parcelable.Creator<SnDataUrit> CREATOR = new Parcelable.Creator<SnDataUrit>() {
        @Override
        public SnDataUrit createFromParcel(Parcel source) {
            // The framework calls this when unparceling; it only delegates to the Parcel
            // constructor, so the read order lives there.
            return new SnDataUrit(source);
        }

        @Override
        public SnDataUrit[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects
            // for typed arrays.
            return new SnDataUrit[size];
        }
    };
}
