// Stand-in for Cling's org.fourthline.cling.support.model.item.MusicTrack (not served): a DIDL
// object.item.audioItem.musicTrack, built by jUPnP.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.PersonWithRole;
import org.fourthline.cling.support.model.Res;

public class MusicTrack extends Item {

    public MusicTrack(String id, String parentID, String title, String creator, String album, PersonWithRole artist, Res... resource) {
        super(new org.jupnp.support.model.item.MusicTrack(id, parentID, title, creator, album, artist, resource));
    }
}
