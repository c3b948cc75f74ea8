// Stand-in for Cling's org.fourthline.cling.support.model.DIDLObject (not served): jUPnP's DIDL
// object, whose nested Property and Class types the code names through it.
package org.fourthline.cling.support.model;

public abstract class DIDLObject extends org.jupnp.support.model.DIDLObject {
}
