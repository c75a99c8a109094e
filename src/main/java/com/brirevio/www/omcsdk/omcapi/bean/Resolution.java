package com.brirevio.www.omcsdk.omcapi.bean;

/**
 * A default resolution from "resolutions" (cmn009). The bitrate is kept as text and parsed by its
 * readers.
 */
public class Resolution {

    private String id;

    private String bitrate;

    public String getId() {
        return id;
    }

    public String getBitrate() {
        return bitrate;
    }

    @Override
    public String toString() {
        return "Resolution{" +
                "id='" + id + '\'' +
                ", bitrate='" + bitrate + '\'' +
                '}';
    }
}
