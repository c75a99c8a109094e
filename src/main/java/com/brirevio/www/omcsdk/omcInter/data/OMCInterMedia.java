/*
 * Carries the parameters of one playback or sharing request and is turned into JSON by Gson when a
 * push command is encoded. Gson uses the @SerializedName keys where present and plain field names
 * otherwise. Each static factory builds one media type and sets only the fields that type uses,
 * leaving the rest null so Gson omits them, while the primitive type and offset fields are always
 * written. playType, cardNumber, channelId and other are set by no factory and are filled only
 * through their setters.
 */
package com.brirevio.www.omcsdk.omcInter.data;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

public class OMCInterMedia {
    /**
     * Serialized as "play_type"; it appears only after setPlayType, since no factory sets it.
     */
    @SerializedName("play_type")
    private String playType;
    /**
     * Always serialized, because a primitive int is never null. It holds one of the TYPE_
     * constants below, chosen by the factory or the constructor.
     */
    @SerializedName("type")
    private int type;
    //直播DVB-C相关
    @SerializedName("tv_freq")
    private String freq;
    /**
     * Like freq above, these tuning fields take their JSON keys from the annotations. Renaming a
     * Java field leaves the JSON unchanged, but editing an annotation changes the key the receiver
     * gets.
     */
    @SerializedName("tv_SymbolRate")
    private String symbolRate;
    @SerializedName("tv_Modulation")
    private String modulation;
    @SerializedName("tv_ProgramNumber")
    private String programNumber;
    @SerializedName("tv_VideoPID")
    private String videoPID;
    @SerializedName("tv_AudioPID")
    private String audioPID;
    //回看相关
    @SerializedName("absoluteTime")
    private String absoluteTime;
    @SerializedName("startTime")
    private String startTime;
    /**
     * Sent as "caCardNo". It is set only through setCardNumber and is the one field left out of
     * toString.
     */
    @SerializedName("caCardNo")
    private String cardNumber;
    @SerializedName("channelID")
    private String channelId;

    //点播相关
    @SerializedName("offset_time")
    private long offset;
    /**
     * offset_time above is a primitive long, so it appears as 0 in the JSON of every media type,
     * not only VOD, while these String keys vanish when null.
     */
    @SerializedName("assetID")
    private String assetId;
    @SerializedName("providerID")
    private String providerId;

    //视频分享
    private String src;
    /**
     * These sharing fields have no annotation, so Gson writes them under their Java names, and
     * renaming one changes its JSON key.
     */
    private String name;
    private String description;
    private String user;
    /**
     * The four-argument share factories store their source address here, not in src, so it is sent
     * as "url".
     */
    private String url;
    private String other;


    /**
     * Static, so Gson does not serialize these constants; only the chosen value travels, in the
     * numeric "type" field.
     */
    public final static int TYPE_LIVE = 1;          //直播
    public final static int TYPE_VOD = 2;           //点播
    public final static int TYPE_LIVE_BACK = 3;     //回看
    public final static int TYPE_SHARE_PHOTO = 4;   //图片分享
    public final static int TYPE_LIVE_SHIFT = 5;  //时移
    public final static int TYPE_SHARE_VIDEO = 6;   //视频分享
    public final static int TYPE_SHARE_PHOTO_WITH_INFO = 7; //带注释的图片分享
    public final static int TYPE_SHARE_VIDEO_WITH_INFO = 8; //带注释的视频分享

    /**
     * String arguments are stored as given, and any that are null are dropped from the JSON.
     */
    public static OMCInterMedia getLiveMedia(String freq, String symbolRate,
                                             String modulation, String programNumber,
                                             String videoPID, String audioPID) {
        OMCInterMedia media = new OMCInterMedia(TYPE_LIVE);
        media.setFreq(freq);
        media.setSymbolRate(symbolRate);
        media.setModulation(modulation);
        media.setProgramNumber(programNumber);
        media.setVideoPID(videoPID);
        media.setAudioPID(audioPID);
        return media;
    }

    public static OMCInterMedia getVodMedia(long offset, String assetId, String providerId) {
        OMCInterMedia media = new OMCInterMedia(TYPE_VOD);
        media.setOffset(offset);
        media.setAssetId(assetId);
        media.setProviderId(providerId);
        return media;
    }

    /**
     * Same tuning fields as getLiveMedia, plus absoluteTime and startTime.
     */
    public static OMCInterMedia getLiveBackMedia(String freq, String symbolRate,
                                                 String modulation, String programNumber,
                                                 String videoPID, String audioPID,
                                                 String absoluteTime, String startTime) {
        OMCInterMedia media = new OMCInterMedia(TYPE_LIVE_BACK);
        media.setFreq(freq);
        media.setSymbolRate(symbolRate);
        media.setModulation(modulation);
        media.setProgramNumber(programNumber);
        media.setVideoPID(videoPID);
        media.setAudioPID(audioPID);
        media.setAbsoluteTime(absoluteTime);
        media.setStartTime(startTime);
        return media;
    }
    /**
     * Same as getLiveBackMedia except for startTime, so only absoluteTime travels with the tuning
     * fields.
     */
    public static OMCInterMedia getLiveShiftMedia(String freq, String symbolRate,
                                                 String modulation, String programNumber,
                                                 String videoPID, String audioPID,
                                                 String absoluteTime) {
        OMCInterMedia media = new OMCInterMedia(TYPE_LIVE_SHIFT);
        media.setFreq(freq);
        media.setSymbolRate(symbolRate);
        media.setModulation(modulation);
        media.setProgramNumber(programNumber);
        media.setVideoPID(videoPID);
        media.setAudioPID(audioPID);
        media.setAbsoluteTime(absoluteTime);
        return media;
    }

    /**
     * Stores the address in src with type 4, so it is sent under "src", not "url".
     */
    public static OMCInterMedia sharePhoto(String src) {
        OMCInterMedia media = new OMCInterMedia(TYPE_SHARE_PHOTO);
        media.setSrc(src);
        return media;
    }

    /**
     * src goes into url, not into the src field. For example, sharePhoto("a.jpg", "n", "d", "u")
     * serializes as
     * {"type":7,"offset_time":0,"name":"n","description":"d","user":"u","url":"a.jpg"}.
     */
    public static OMCInterMedia sharePhoto(String src, String name,
                                           String description, String user) {
        OMCInterMedia media = new OMCInterMedia(TYPE_SHARE_PHOTO_WITH_INFO);
        media.setName(name);
        media.setDescription(description);
        media.setUrl(src);
        media.setUser(user);
        return media;
    }

    /**
     * Like the one-argument sharePhoto but with type 6; the address is sent under "src".
     */
    public static OMCInterMedia shareVideo(String src) {
        OMCInterMedia media = new OMCInterMedia(TYPE_SHARE_VIDEO);
        media.setSrc(src);
        return media;
    }

    /**
     * Same layout as the four-argument sharePhoto, with type 8.
     */
    public static OMCInterMedia shareVideo(String src, String name,
                                           String description, String user) {
        OMCInterMedia media = new OMCInterMedia(TYPE_SHARE_VIDEO_WITH_INFO);
        media.setName(name);
        media.setDescription(description);
        media.setUrl(src);
        media.setUser(user);
        return media;
    }

    /**
     * Sets only type; every other field stays null or 0 until a factory or setter fills it.
     */
    public OMCInterMedia(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getFreq() {
        return freq;
    }

    public String getSymbolRate() {
        return symbolRate;
    }

    public String getModulation() {
        return modulation;
    }

    public String getProgramNumber() {
        return programNumber;
    }

    public String getVideoPID() {
        return videoPID;
    }

    public String getAudioPID() {
        return audioPID;
    }

    public long getOffset() {
        return offset;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getAbsoluteTime() {
        return absoluteTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getPlayType() {
        return playType;
    }

    public String getSrc() {
        return src;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUser() {
        return user;
    }

    public String getUrl() {
        return url;
    }

    public String getOther() {
        return other;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFreq(String freq) {
        this.freq = freq;
    }

    public void setSymbolRate(String symbolRate) {
        this.symbolRate = symbolRate;
    }

    public void setModulation(String modulation) {
        this.modulation = modulation;
    }

    public void setProgramNumber(String programNumber) {
        this.programNumber = programNumber;
    }

    public void setVideoPID(String videoPID) {
        this.videoPID = videoPID;
    }

    public void setAudioPID(String audioPID) {
        this.audioPID = audioPID;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setAbsoluteTime(String absoluteTime) {
        this.absoluteTime = absoluteTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Null strings print as 'null' inside quotes, and cardNumber is omitted.
     */
    @Override
    public String toString() {
        return "OMCInterMedia{" +
                "type=" + type +
                ", freq='" + freq + '\'' +
                ", symbolRate='" + symbolRate + '\'' +
                ", modulation='" + modulation + '\'' +
                ", programNumber='" + programNumber + '\'' +
                ", videoPID='" + videoPID + '\'' +
                ", audioPID='" + audioPID + '\'' +
                ", offset=" + offset +
                ", assetId='" + assetId + '\'' +
                ", providerId='" + providerId + '\'' +
                ", absoluteTime='" + absoluteTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", channelId='" + channelId + '\'' +
                ", playType='" + playType + '\'' +
                ", src='" + src + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", user='" + user + '\'' +
                ", url='" + url + '\'' +
                ", other='" + other + '\'' +
                '}';
    }
}
