/*
 * Holds the play type and software type that PlayerStatisticsManager puts back into its map after
 * every clear. It is built only through Builder, whose build fills any field left unset with a
 * default.
 */
package com.mineza.lib.player.statistics;

public class PlayerStatisticsConfiguration {

    public PlayType playType;
    public SoftwareType softwareType;

    private PlayerStatisticsConfiguration(Builder builder) {
        playType        = builder.playType;
        softwareType    = builder.softwareType;
    }

    /**
     * Same as an empty Builder: the result holds CAROUSEL and MOBILE_ANDROID.
     */
    public static PlayerStatisticsConfiguration createDefault() {
        return new Builder().build();
    }

    public static class Builder {

        private PlayType playType;
        private SoftwareType softwareType;


        /**
         * Each setter returns the builder for chaining; a null argument leaves the field to be
         * defaulted at build.
         */
        public Builder playType(PlayType playType) {
            this.playType = playType;
            return this;
        }

        public Builder softwareType(SoftwareType softwareType) {
            this.softwareType = softwareType;
            return this;
        }

        /**
         * Defaults are applied before construction, so neither field of the result is null.
         */
        public PlayerStatisticsConfiguration build() {
            initEmptyFieldsWithDefaultValues();
            return new PlayerStatisticsConfiguration(this);
        }

        private void initEmptyFieldsWithDefaultValues() {
            if (playType == null) {
                playType = PlayType.CAROUSEL;
            }
            if (softwareType == null) {
                softwareType = SoftwareType.MOBILE_ANDROID;
            }
        }
    }
}
