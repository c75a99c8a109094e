/*
 * Carries a live channel with six extra string fields on top of those inherited from LiveChannel,
 * and lets it travel as an Android Parcelable. The parcel constructor is reached through CREATOR.
 * It reads the inherited fields through their setters and then the six local fields, in exactly
 * the order writeToParcel writes them, so the two sides form one format and must change together.
 * equals and hashCode both defer to the superclass first and then fold in the same six local
 * fields, which keeps them consistent with each other.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Map;

public class LiveChannelGD extends LiveChannel implements Parcelable{

    /**
     * Rebuilds an instance field by field from a parcel. A parcel carries no field names, so each
     * read must match the type and position of the matching write in writeToParcel, and one
     * shifted read makes every later value wrong.
     */
    protected LiveChannelGD(Parcel in) {
        setChannelId(in.readString());
        setChannelName(in.readString());
        setChannelDes(in.readString());
        setLiveRealImage(in.readString());
        // Each list is read into a fresh ArrayList because readList appends into the list it is
        // given rather than returning one.
        ArrayList<String> listCategoryId = new ArrayList<>();
        in.readList(listCategoryId, String.class.getClassLoader());
        setCategoryIds(listCategoryId);
        ArrayList<Map<String, String>> listImage = new ArrayList<>();
        in.readList(listImage, Map.class.getClassLoader());
        setImageUrlMap(listImage);
        ArrayList<Map<String, String>> listTimeshift = new ArrayList<>();
        in.readList(listTimeshift, Map.class.getClassLoader());
        setTimeshiftUrlMap(listTimeshift);
        ArrayList<Map<String, String>> listChannel = new ArrayList<>();
        in.readList(listChannel, Map.class.getClassLoader());
        setChannelUrlMap(listChannel);
        setServiceId(in.readString());
        setProgramNumber(in.readString());
        setOtherInfo(in.readString());
        setHdFlag(in.readString());
        setCharges(in.readString());
        setTimeshiftEnable(in.readString());
        setModulation(in.readString());
        setFreq(in.readString());
        setAudioPId(in.readString());
        setVideoPId(in.readString());
        setSymbolRate(in.readString());
        setRank(in.readString());
        setTsId(in.readString());
        // These two settings are ints, read with readInt to match the writeInt calls; reading them
        // as strings would misalign the rest of the parcel.
        setIntranetSetting(in.readInt());
        setOuterNetSetting(in.readInt());
        setNetWorkId(in.readString());
        setOnetId(in.readString());

        // The subclass fields come last, after all inherited ones, mirroring the tail of
        // writeToParcel.
        channelUniqueID = in.readString();
        channelSource = in.readString();
        channelSourceCode = in.readString();
        isStartOver = in.readString();
        isNpvr = in.readString();
        logoUrl = in.readString();
    }

    /**
     * Android uses this factory to unparcel instances; newArray only allocates an array of nulls
     * of the requested size.
     */
    public static final Creator<LiveChannelGD> CREATOR = new Creator<LiveChannelGD>() {
        @Override
        public LiveChannelGD createFromParcel(Parcel in) {
            return new LiveChannelGD(in);
        }

        @Override
        public LiveChannelGD[] newArray(int size) {
            return new LiveChannelGD[size];
        }
    };

    /**
     * Leaves every local field null, for instances filled through setters rather than read from a
     * parcel.
     */
    public LiveChannelGD() {

    }

    private String channelUniqueID;
    private String channelSource;
    private String channelSourceCode;
    private String isStartOver;
    private String isNpvr;
    private String logoUrl;

    public String getChannelUniqueID() {
        return channelUniqueID;
    }

    public void setChannelUniqueID(String channelUniqueID) {
        this.channelUniqueID = channelUniqueID;
    }

    public String getChannelSource() {
        return channelSource;
    }

    public void setChannelSource(String channelSource) {
        this.channelSource = channelSource;
    }

    public String getChannelSourceCode() {
        return channelSourceCode;
    }

    public void setChannelSourceCode(String channelSourceCode) {
        this.channelSourceCode = channelSourceCode;
    }

    public String getIsStartOver() {
        return isStartOver;
    }

    public void setIsStartOver(String isStartOver) {
        this.isStartOver = isStartOver;
    }

    public String getIsNpvr() {
        return isNpvr;
    }

    public void setIsNpvr(String isNpvr) {
        this.isNpvr = isNpvr;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public String toString() {
        return "LiveChannelGD{" +
                "channelUniqueID='" + channelUniqueID + '\'' +
                ", channelSource='" + channelSource + '\'' +
                ", channelSourceCode='" + channelSourceCode + '\'' +
                ", isStartOver='" + isStartOver + '\'' +
                ", isNpvr='" + isNpvr + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                "}" + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getChannelId());
        dest.writeString(getChannelName());
        dest.writeString(getChannelDes());
        dest.writeString(getLiveRealImage());
        dest.writeList(getCategoryIds());
        dest.writeList(getImageUrlMap());
        dest.writeList(getTimeshiftUrlMap());
        dest.writeList(getChannelUrlMap());
        dest.writeString(getServiceId());
        dest.writeString(getProgramNumber());
        dest.writeString(getOtherInfo());
        dest.writeString(getHdFlag());
        dest.writeString(getCharges());
        dest.writeString(getTimeshiftEnable());
        dest.writeString(getModulation());
        dest.writeString(getFreq());
        dest.writeString(getAudioPId());
        dest.writeString(getVideoPId());
        dest.writeString(getSymbolRate());
        dest.writeString(getRank());
        dest.writeString(getTsId());
        dest.writeInt(getIntranetSetting());
        dest.writeInt(getOuterNetSetting());
        dest.writeString(getNetWorkId());
        dest.writeString(getOnetId());

        dest.writeString(channelUniqueID);
        dest.writeString(channelSource);
        dest.writeString(channelSourceCode);
        dest.writeString(isStartOver);
        dest.writeString(isNpvr);
        dest.writeString(logoUrl);
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        // Requires exactly the same runtime class, so an instance of a subclass never equals a
        // LiveChannelGD even when every field matches.
        if (obj == null || LiveChannelGD.class != obj.getClass()) {
            return false;
        }

        // Inherited fields are compared by LiveChannel.equals before the local ones are checked.
        if (!super.equals(obj)) {
            return false;
        }

        LiveChannelGD another = (LiveChannelGD) obj;
        // Each local field is compared null-safely: two nulls match, while a null and a non-null
        // value do not.
        if (channelUniqueID != null ? !channelUniqueID.equals(another.channelUniqueID) : another.channelUniqueID != null) {
            return false;
        }

        if (channelSource != null ? !channelSource.equals(another.channelSource) : another.channelSource != null) {
            return false;
        }

        if (channelSourceCode != null ? !channelSourceCode.equals(another.channelSourceCode) : another.channelSourceCode != null) {
            return false;
        }

        if (isStartOver != null ? !isStartOver.equals(another.isStartOver) : another.isStartOver != null) {
            return false;
        }

        if (isNpvr != null ? !isNpvr.equals(another.isNpvr) : another.isNpvr != null) {
            return false;
        }

        if (logoUrl != null ? !logoUrl.equals(another.logoUrl) : another.logoUrl != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {

        // Starts from the superclass hash and folds in each local field with the usual
        // multiply-by-31 step, with null counting as 0. For example, a superclass hash of 1 with
        // all six fields null gives 31 to the sixth power, 887503681.
        int result = super.hashCode();
        result = 31 * result + (channelUniqueID != null ? channelUniqueID.hashCode() : 0);
        result = 31 * result + (channelSource != null ? channelSource.hashCode() : 0);
        result = 31 * result + (channelSourceCode != null ? channelSourceCode.hashCode() : 0);
        result = 31 * result + (isStartOver != null ? isStartOver.hashCode() : 0);
        result = 31 * result + (isNpvr != null ? isNpvr.hashCode() : 0);
        result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
        return result;
    }
}
