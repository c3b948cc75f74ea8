/*
 * Maps bracketed emoji names to drawable resource ids in panel order. buildNamesMap pairs each
 * built-in name with a drawable name, buildCache resolves those through Resources and publishes
 * the result as the shared cache, which getCache returns and which stays null until buildCache has
 * run.
 */
package com.veltetia.emoji;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情缓存：表情名("[可爱]")到图片资源id，按表情面板的顺序。
 */
public class EmojiCache {

    private static final String[] NAMES = {"[可爱]", "[大笑]", "[无知]", "[苦笑]", "[流鼻血]", "[色]", "[看好你]", "[吻]", "[白眼]", "[吻我别说话]",
            "[鄙视]", "[闭嘴]", "[吃惊]", "[大哭]", "[可怜]", "[拽]", "[捂脸]", "[坏笑]", "[流汗]", "[挖鼻孔]", "[双眼发亮]",
            "[衰人]", "[无语]", "[轻佻]", "[怒]", "[惊吓]", "[奸笑]", "[委屈]", "[丢鞋]", "[调皮]", "[挨打]", "[阿呆]", "[得意]",
            "[晕]", "[恐怖]", "[叹气]", "[睡觉]", "[亲亲]", "[破口大骂]", "[呕吐]", "[太阳]", "[奥特曼]", "[红包]", "[月亮]",
            "[芝士]", "[蛋糕]"};

    private static EmojiCache cache;

    private final Map<String, Integer> emojis = new LinkedHashMap<>();

    /**
     * @param names    表情名，按面板顺序
     * @param namesMap 表情名到图片(drawable)名
     */
    public static void buildCache(Resources res, String packageName, String[] names, Map<String, String> namesMap) {
        EmojiCache emojiCache = new EmojiCache();
        for (String name : names) {
            // getIdentifier gives 0 for a drawable that doesn't exist; such names are left out, so
            // the panel skips them and getResId answers 0.
            int id = res.getIdentifier(namesMap.get(name), "drawable", packageName);
            if (id != 0) {
                emojiCache.emojis.put(name, id);
            }
        }
        cache = emojiCache;
    }

    /**
     * 表情名到图片名：第n个表情的图片是 emoji_n
     */
    public static Map<String, String> buildNamesMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < NAMES.length; i++) {
            // Numbering starts at 1: the first name maps to emoji_1, the second to emoji_2.
            map.put(NAMES[i], "emoji_" + (i + 1));
        }
        return map;
    }

    public static EmojiCache getCache() {
        return cache;
    }

    /**
     * @return 图片资源id，不是表情时为0
     */
    public int getResId(String name) {
        Integer id = emojis.get(name);
        return id == null ? 0 : id;
    }

    public List<String> getNames() {
        // A copy, so callers can't change the cache's keys.
        return new ArrayList<>(emojis.keySet());
    }
}
