package com.veltetia.joker.dialog;

import android.net.Uri;

import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.Item;
import org.seamless.util.MimeType;

import java.net.URI;

/**
 * Builds the DIDL-Lite resource and metadata that are sent to a renderer with the play URL.
 */
public class UPnPXml {

    /**
     * mimeType is "type/subtype"; path, when given, becomes the resource's importUri.
     */
    public static Res buildRes(String mimeType, String path, String url, long size) {
        // Precondition: mimeType contains '/'. For example, "video/mp4" becomes type "video" and
        // subtype "mp4". Without a slash, indexOf gives -1 and substring(0, -1) throws.
        int slash = mimeType.indexOf('/');
        Res res = new Res(new MimeType(mimeType.substring(0, slash), mimeType.substring(slash + 1)), size, url);
        if (path != null) {
            // The whole path is percent-encoded, '/' included, so spaces and other characters that
            // URI.create rejects still parse.
            res.setImportUri(URI.create(Uri.encode(path)));
        }
        return res;
    }

    /** The item as a DIDL-Lite document, or "" when it can't be written. */
    public static String buildMetadataXml(Item item) {
        try {
            return new DIDLParser().generate(new DIDLContent().addItem(item));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
