/*
 * Holds four overlay strings, namely position, text, text background colour and image URL, each
 * mapped from a JSON key beginning with overlay. VodProgram keeps a list of these.
 */
package com.brirevio.www.omcsdk.omcapi.bean;

import com.torsazo.omc.integration.gson.annotations.SerializedName;

public class PosterOverlay {

        /**
         * The field and its getter and setter are spelled postion while the JSON key is
         * overlayPosition, so callers must use the field's spelling.
         */
        @SerializedName("overlayPosition")
        private String postion;

        @SerializedName("overlayText")
        private String text;

        @SerializedName("overlayTextBackgroundColor")
        private String textBackgroundColor;

        @SerializedName("overlayImageUrl")
        private String imageUrl;

        public String getPostion() {
            return postion;
        }

        public String getText() {
            return text;
        }

        public String getTextBackgroundColor() {
            return textBackgroundColor;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setPostion(String postion) {
            this.postion = postion;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextBackgroundColor(String textBackgroundColor) {
            this.textBackgroundColor = textBackgroundColor;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    @Override
    public String toString() {
        return "PosterOverlay{" +
                "postion='" + postion + '\'' +
                ", text='" + text + '\'' +
                ", textBackgroundColor='" + textBackgroundColor + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }
}
