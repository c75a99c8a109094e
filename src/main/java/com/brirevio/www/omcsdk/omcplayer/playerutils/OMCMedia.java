/*
 * Describes one item to play: a live channel, an on-demand program, playback of a past program, or
 * a direct URL. It is made through a Builder whose static factories set the type number 1 to 4.
 * Each built media keeps a link to its builder, so a copy with another bitrate can be made from
 * getBuilder. Bitrate defaults to -1, which getBitrate resolves to the settings' priority bitrate,
 * and updateBitrate picks a matching stream address and stores the concrete bitrate type it finds.
 * Offset and preview length start at 0 and are changed by setters that return the same object for
 * chaining.
 */
package com.brirevio.www.omcsdk.omcplayer.playerutils;

import com.brirevio.www.omcsdk.omcapi.bean.Epg;
import com.brirevio.www.omcsdk.omcapi.bean.LiveChannel;
import com.brirevio.www.omcsdk.omcapi.bean.VodProgramItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <b>项目名：</b>OMCSDK<br>
 * <b>包名：</b>com.brirevio.www.omcsdk.omcplayer.playerutils<br>
 * <b>文件名：</b>OMCMedia<br>
 */

public class OMCMedia {

    //OMCMedia构造器
    private Builder mBuilder;
    //这个播放记录的id
    private final long id;
    //媒体播放类型
    private final int type;
    //当前直播频道
    private final LiveChannel liveChannel;
    //当前点播节目
    private final VodProgramItem vodProgramItem;
    //当前回看节目
    private final Epg epg;
    //媒体地址
    private final String url;

    //播放码率类型
    private int bitrate;
    //起播点
    private int offset;
    //预览时间
    private int previewDuration;

    private OMCMedia(Builder builder) {
        this.mBuilder = builder;

        // The id is the build time in milliseconds; because equals compares it, two media built at
        // different milliseconds never compare equal, even with identical content.
        this.id = System.currentTimeMillis();
        this.type = builder.mType;
        this.vodProgramItem = builder.mVodProgramItem;
        this.liveChannel = builder.mLiveChannel;
        this.epg = builder.mEpg;
        this.url = builder.mUrl;
        //builder默认初始化默认码率为-1
        this.bitrate = builder.mBitrate;
        //从头播放
        this.offset = 0;
        // A preview length of 0 keeps canPreview false until setPreviewDuration is given a
        // positive value.
        this.previewDuration = 0;
    }

    /**
     * 获取播放类型
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * 如果播放类型为直播，获取直播频道
     * @return liveChannel
     */
    public LiveChannel getLiveChannel() {
        return liveChannel;
    }

    /**
     * 如果播放类型为点播，获取点播节目
     * @return vodProgramItem
     */
    public VodProgramItem getVodProgramItem() {
        return vodProgramItem;
    }

    /**
     * 如果播放类型为回看，获取回看节目
     * @return epg
     */
    public Epg getEpg() {
        return epg;
    }

    /**
     * 如果播放类型为直接传入url，获取url
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * 获取播放码率类型
     * 默认未初始化播放码率类型为-1，此时调用会获取最优先码率
     * @return 播放码率
     */
    public int getBitrate() {
        // A negative stored value, such as the builder default -1, is not returned; the settings'
        // priority bitrate is returned instead, and the field itself stays unchanged.
        int code = (bitrate < 0 ? OMCPlayerSettings.getInstance().getPriorityBitrate() : bitrate);
        return code;
    }

    /**
     * 获取播放起播点
     * @return offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * 设置起播点
     * @param offsetSeconds 起播点
     * @return OMCMedia
     */
    public OMCMedia setOffset(int offsetSeconds) {
        // Negative offsets become 0. For media that can preview and is not type 1, an offset past
        // the preview length also becomes 0; e.g. preview 300 and offset 400 on type 2 give 0. The
        // check uses the preview length at call time, so it must be set first for this limit to
        // apply.
        if(offsetSeconds < 0 || (canPreview() && type != 1 && offsetSeconds > previewDuration)){
            offsetSeconds = 0;
        }
        this.offset = offsetSeconds;
        return this;
    }

    /**
     * 获取预览时间
     * @return 预览时间
     */
    public int getPreviewDuration() {
        return previewDuration;
    }

    /**
     * 设置预览时间
     * @param previewDuration
     * @return OMCMedia
     */
    public OMCMedia setPreviewDuration(int previewDuration) {
        this.previewDuration = previewDuration;
        return this;
    }

    /**
     * 当前媒体是否可以预览
     * @return true or false
     */
    public boolean canPreview(){
        // Any positive length enables preview; 0 or a negative value disables it.
        return previewDuration > 0;
    }

    /**
     * 判断当前自己指定的码率类型需不需要进行兼容
     * @return OMCMedia
     */
    public OMCMedia updateBitrate(){

        Map<String,String> playUrlMap = null;
        List<Map<String,String>> mediaUrlMapList = null;
        //获取播放url
        //判断媒体类型
        //如果媒体类型为直播
        switch (type){
            case 1:
                // Type 1 tries the time-shift addresses first and falls back to the channel
                // addresses when that list is null or empty, or when the offset is 0.
                mediaUrlMapList = liveChannel.getTimeshiftUrlMap();
                //如果数量为0，回退到直播
                if(mediaUrlMapList == null || mediaUrlMapList.size() < 1 || offset == 0){
                    mediaUrlMapList = liveChannel.getChannelUrlMap();
                }
                break;
            //如果媒体类型为点播
            case 2:
                mediaUrlMapList = vodProgramItem.getMovieUrl();
                break;
            //如果媒体类型为回看
            case 3:
                mediaUrlMapList = epg.getHistoryUrls();
                break;
            default:
                // Types other than 1 to 3, such as the URL type 4, get an empty list, so the
                // stored bitrate is left as it was.
                mediaUrlMapList = new ArrayList<>();
                break;
        }
        /**
         * 获取所有符合播放条件地址后
         * 首先选择一个，然后获取其画质
         */
        if (mediaUrlMapList != null && mediaUrlMapList.size() > 0) {
            //播放码率
            playUrlMap = OMCPlayerSettings.getInstance().getPlayUrlMapWithBitrateType(mediaUrlMapList, getBitrate());
            // The settings pick an address map from the list for the current bitrate, already
            // resolved from -1 if unset; when the result is null or empty the stored bitrate is
            // kept.
            if (playUrlMap != null && playUrlMap.size() > 0) {
                // The key of the map's first entry is used as the resolution id and turned into a
                // bitrate type that replaces the stored bitrate, so a -1 default becomes a
                // concrete type after this call.
                String resolutionId = playUrlMap.entrySet().iterator().next().getKey();
                bitrate = OMCPlayerSettings.getInstance().getPlayerBitrateTypeWithResolutionId(resolutionId);
            }
        }
        return this;
    }

    /**
     * 获取这个OMCMdia的构造器
     * @return Builder
     */
    public Builder getBuilder() {
        // This media and any media later built from it share the same builder object. Calling
        // setBitrate on it changes later builds but not this media's bitrate, which was copied at
        // construction.
        return mBuilder;
    }


    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OMCMedia omcMedia = (OMCMedia) o;

        // Offset and preview length are left out of equality; hashCode uses the same fields, so
        // equal objects hash alike.
        if (id != omcMedia.id) return false;
        if (type != omcMedia.type) return false;
        if (bitrate != omcMedia.bitrate) return false;
        if (vodProgramItem != null ? !vodProgramItem.equals(omcMedia.vodProgramItem) : omcMedia.vodProgramItem != null)
            return false;
        if (liveChannel != null ? !liveChannel.equals(omcMedia.liveChannel) : omcMedia.liveChannel != null)
            return false;
        if (epg != null ? !epg.equals(omcMedia.epg) : omcMedia.epg != null) return false;
        return url != null ? url.equals(omcMedia.url) : omcMedia.url == null;
    }

    @Override
    public int hashCode() {
        // The 64-bit id is folded into 32 bits by XOR of its two halves, then each remaining field
        // is mixed in with the multiplier 31.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + type;
        result = 31 * result + (vodProgramItem != null ? vodProgramItem.hashCode() : 0);
        result = 31 * result + (liveChannel != null ? liveChannel.hashCode() : 0);
        result = 31 * result + (epg != null ? epg.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + bitrate;
        return result;
    }

    @Override
    public String toString() {
        return "OMCMedia{" +
                "type=" + type +
                ", vodProgramItem=" + vodProgramItem +
                ", liveChannel=" + liveChannel +
                ", epg=" + epg +
                ", url='" + url + '\'' +
                ", offset=" + offset +
                ", bitrate=" + bitrate +
                '}';
    }

    public static final class Builder {

        /**
         * The factories set only the fields for the chosen type; the rest stay null, and bitrate
         * stays -1 until setBitrate is called.
         */
        private int mType;
        private VodProgramItem mVodProgramItem = null;
        private LiveChannel mLiveChannel = null;
        private Epg mEpg = null;
        private String mUrl = null;
        private int mBitrate = -1;

        private Builder(int type) {
            this.mType = type;
        }

        /**
         * 构造直播的OMCMedia
         * @param liveChannel
         * @return
         */
        public static Builder live(LiveChannel liveChannel){
            Builder builder = new Builder(1);
            builder.mLiveChannel = liveChannel;
            return builder;
        }

        /**
         * 构造点播的OMCMedia
         * @param vodProgramItem
         * @return
         */
        public static Builder vod(VodProgramItem vodProgramItem){
            Builder builder = new Builder(2);
            builder.mVodProgramItem = vodProgramItem;
            return builder;
        }

        /**
         * 构造回看的OMCMedia
         * @param liveChannel
         * @param epg
         * @return
         */
        public static Builder playBack(LiveChannel liveChannel,Epg epg){
            // Type 3 keeps both the channel and the past program, but updateBitrate reads its
            // addresses from the program only.
            Builder builder = new Builder(3);
            builder.mLiveChannel = liveChannel;
            builder.mEpg = epg;
            return builder;
        }

        /**
         * 构造直接传入url的OMCMedia
         * @param url
         * @return
         */
        public static Builder url(String url) {
            Builder builder = new Builder(4);
            builder.mUrl = url;
            return builder;
        }

        public Builder setBitrate(int typeBitrate) {
            this.mBitrate = typeBitrate;
            return this;
        }

        public OMCMedia build() {
            // Each call builds a new media from the builder's current values, with a fresh id, and
            // with offset and preview length at 0.
            return new OMCMedia(this);
        }
    }
}
