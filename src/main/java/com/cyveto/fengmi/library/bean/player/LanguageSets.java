/*
 * Holds quality sets for two language tracks and prints itself as JSON; the nested enum renders
 * each constant as the matching field name.
 */
package com.cyveto.fengmi.library.bean.player;

import com.google.gson.Gson;

import java.io.Serializable;

public class LanguageSets implements Serializable {
    public DefinitionSets guoyu;
    public DefinitionSets yueyu;

    public DefinitionSets getLanguage() {
        // Prefers guoyu; yueyu, which may itself be null, is returned only when guoyu is null.
        return guoyu != null ? guoyu : yueyu;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public enum Language {
        GUOYU("guoyu"), YUEYU("yueyu");

        String value;

        Language(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
