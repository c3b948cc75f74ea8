/*
 * Registers a fixed list of bracketed emoji names with EmojiCache once resources and the package
 * name are available.
 */
package com.cyveto.fengmi.chat;

import android.content.res.Resources;

import com.veltetia.emoji.EmojiCache;

public class EmojiInitializer {

    /**
     * The names are passed in array order together with the map from EmojiCache.buildNamesMap, so
     * reordering or renaming entries here changes what the cache receives.
     */
    public static void initEmojiCache(Resources res, String packageName) {
        String[] emojiNames = new String[]{"[可爱]", "[大笑]", "[无知]", "[苦笑]", "[流鼻血]", "[色]", "[看好你]", "[吻]", "[白眼]", "[吻我别说话]",
                "[鄙视]", "[闭嘴]", "[吃惊]", "[大哭]", "[可怜]", "[拽]", "[捂脸]", "[坏笑]", "[流汗]", "[挖鼻孔]", "[双眼发亮]",
                "[衰人]", "[无语]", "[轻佻]", "[怒]", "[惊吓]", "[奸笑]", "[委屈]", "[丢鞋]", "[调皮]", "[挨打]", "[阿呆]", "[得意]",
                "[晕]", "[恐怖]", "[叹气]", "[睡觉]", "[亲亲]", "[破口大骂]", "[呕吐]", "[太阳]", "[奥特曼]", "[红包]", "[月亮]",
                "[芝士]", "[蛋糕]",};
        EmojiCache.buildCache(res, packageName, emojiNames, EmojiCache.buildNamesMap());
    }
}
