/*
 * Stand-in for the floating video player app's AIDL parcelable (that app is not served): the
 * start/stop request the launcher sends, written and read field by field in declaration order.
 */
package remote.floating.player.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcel constructor reads the fields in the exact order writeToParcel writes them, since a
 * Parcel carries no names, so both must change together. Values go in only through setters;
 * nothing here reads them back except toString.
 */
public class TencentFloatingParams implements Parcelable {
    private String type;
    private int screenWidth;
    private int screenHeight;
    private int playerWidth;
    private int playerHeight;
    private int playerLeft;
    private int playerTop;
    private String cid;
    private String vid;

    public TencentFloatingParams() {
    }

    protected TencentFloatingParams(Parcel in) {
        type = in.readString();
        screenWidth = in.readInt();
        screenHeight = in.readInt();
        playerWidth = in.readInt();
        playerHeight = in.readInt();
        playerLeft = in.readInt();
        playerTop = in.readInt();
        cid = in.readString();
        vid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeInt(screenWidth);
        dest.writeInt(screenHeight);
        dest.writeInt(playerWidth);
        dest.writeInt(playerHeight);
        dest.writeInt(playerLeft);
        dest.writeInt(playerTop);
        dest.writeString(cid);
        dest.writeString(vid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TencentFloatingParams> CREATOR = new Creator<TencentFloatingParams>() {
        @Override
        public TencentFloatingParams createFromParcel(Parcel in) {
            return new TencentFloatingParams(in);
        }

        @Override
        public TencentFloatingParams[] newArray(int size) {
            return new TencentFloatingParams[size];
        }
    };

    public void setType(String type) {
        this.type = type;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setPlayerWidth(int playerWidth) {
        this.playerWidth = playerWidth;
    }

    public void setPlayerHeight(int playerHeight) {
        this.playerHeight = playerHeight;
    }

    public void setPlayerLeft(int playerLeft) {
        this.playerLeft = playerLeft;
    }

    public void setPlayerTop(int playerTop) {
        this.playerTop = playerTop;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    @Override
    public String toString() {
        return "TencentFloatingParams{type='" + type + "', screen=" + screenWidth + "x" + screenHeight
                + ", player=" + playerLeft + "," + playerTop + "," + playerWidth + "x" + playerHeight
                + ", cid='" + cid + "', vid='" + vid + "'}";
    }
}
