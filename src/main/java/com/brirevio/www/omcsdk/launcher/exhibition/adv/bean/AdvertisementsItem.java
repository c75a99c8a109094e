/*
 * Describes one advertisement slot: order index, display duration, title, description and its
 * media resource, with validity and media-kind queries delegated to the resource.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.adv.bean;

public class AdvertisementsItem {
    private int index;
    private int duration;
    private String title;
    private String description;
    private AdvResource resource;

    /**
     * Requires a positive duration and a resource that passes its own check; a duration of 0 from
     * a missing JSON field fails here.
     */
    public boolean check(){
        if (duration <= 0)
            return false;
        return resource != null && resource.check();
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public int getIndex() {
        return index;
    }

    public AdvResource getResource() {
        return resource;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl(){
        if (resource != null){
            return resource.getUrl();
        }
        return "";
    }

    /**
     * Without a resource both isPhoto and isVideo are false; with one, any non-video type counts
     * as photo.
     */
    public boolean isPhoto(){
        return resource != null && !resource.isVideo();
    }

    public boolean isVideo(){
        return resource != null && resource.isVideo();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setResource(AdvResource resource) {
        this.resource = resource;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
