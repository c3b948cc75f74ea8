/*
 * Turns a definition name string into the library's Definition constant.
 */
package com.prisarex.player.model.utils;

import android.text.TextUtils;

import com.cyveto.fengmi.library.bean.player.Definition;
import com.prisarex.player.model.VideoDefinitionEnum;

public class ModelConvertUtils {
	/**
	 * The match is exact and case-sensitive against VideoDefinitionEnum names: "HD" gives
	 * Definition.HD and "Ultraclear" gives ULTRA_HIGH_DEFINITION. "hd", an unknown name, null and
	 * an empty string all give null, which callers must handle.
	 */
	public static Definition getDefinitionBean(String mVideoDefinition){
    	Definition mDefinition = null;
    	if(!TextUtils.isEmpty(mVideoDefinition)){
    		if(VideoDefinitionEnum.Smooth.toString().equals(mVideoDefinition)){
    			mDefinition = Definition.SMOOTH;
    		}else if(VideoDefinitionEnum.SD.toString().equals(mVideoDefinition)){
    			mDefinition = Definition.SD;
    		}else if(VideoDefinitionEnum.HD.toString().equals(mVideoDefinition)){
    			mDefinition = Definition.HD;
    		}else if(VideoDefinitionEnum.Ultraclear.toString().equals(mVideoDefinition)){
    			mDefinition = Definition.ULTRA_HIGH_DEFINITION;
    		}else if(VideoDefinitionEnum.Bluray.toString().equals(mVideoDefinition)){
    			mDefinition = Definition.BLURAY;
    		}
    	}
        return mDefinition;
    }
}
