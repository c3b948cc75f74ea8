/*
 * Converts between Cling DIDL-Lite metadata and strings for DLNA casting. toDidlXml wraps one item
 * in a DIDLContent and serialises it. createRes builds a resource from a MIME type, file path, URL
 * and size. parseItem reads the first item back out of a metadata string.
 */
package com.cyveto.fengmi.local.dlna;

import com.veltetia.util.Debug;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;

import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.Item;
import org.seamless.util.MimeType;

public class DidlUtils {
    private static DIDLParser parser = new DIDLParser();

    /**
     * When generation throws, the exception is only printed and the initial empty xml is returned
     * instead of an error.
     */
    public static String toDidlXml(Item item) {
        DIDLContent didl = new DIDLContent();

        didl.addItem(item);

        DIDLParser parser = new DIDLParser();
        String xml = "";
        try {
            xml = parser.generate(didl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xml;
    }

    /**
     * The type is split at its first '/', so "video/mp4" gives type "video" and subtype "mp4". A
     * type with no slash, such as "video", is used for both parts. The path is URL-encoded as
     * UTF-8 and set as the import URI.
     */
    public static Res createRes(String type, String path, String url,
                                long size) {
        String mimeType = type;
        String mimeSubtype = type;
        if (type.contains("/")) {
            mimeType = type.substring(0, type.indexOf('/'));
            mimeSubtype = type.substring(type.indexOf('/') + 1);
        }
        Res res = new Res(new MimeType(mimeType, mimeSubtype), size, url);

        try {
            URI uri = URI.create(URLEncoder.encode(path, "UTF-8"));
            res.setImportUri(uri);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Null or empty input, a parse failure (logged) and a document with no items all give null.
     * Otherwise only the first item is returned.
     */
    public static Item parseItem(String xml) {
        Item item = null;
        if (xml != null && !"".equals(xml)) {
            try {
                DIDLContent content = parser.parse(xml);
                List<Item> items = content.getItems();
                item = items.isEmpty() ? null : items.get(0);
            } catch (Exception e) {
                Debug.error(e);
            }
        }
        return item;
    }
}
