/*
 * Gson bean for one film of a VOD program. movieAssertID fills movieAssertId, and movieUrl maps by
 * its own name. There are no setters, so code outside the class can only read it, and equals and
 * hashCode use the same two fields.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * One film of a VOD program, from "programItems" (vod012). movieUrl holds one {bitrateId:url}
 * map per bitrate. Equal when both fields are equal.
 */
public class VodProgramItem {

    @SerializedName("movieAssertID")
    private String movieAssertId;

    private List<Map<String, String>> movieUrl;

    public String getMovieAssertId() {
        return movieAssertId;
    }

    public List<Map<String, String>> getMovieUrl() {
        return movieUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VodProgramItem that = (VodProgramItem) o;
        // Lists compare in order. Two items with the same id but movieUrl [{"1":"a"},{"2":"b"}]
        // against [{"2":"b"},{"1":"a"}] are unequal.
        return Objects.equals(movieAssertId, that.movieAssertId) && Objects.equals(movieUrl, that.movieUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(movieAssertId, movieUrl);
    }

    @Override
    public String toString() {
        return "VodProgramItem{" +
                "movieAssertId='" + movieAssertId + '\'' +
                ", movieUrl=" + movieUrl +
                '}';
    }
}
