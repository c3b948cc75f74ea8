// Stand-in for Cling's org.fourthline.cling.support.model.PersonWithRole (not served).
package org.fourthline.cling.support.model;

public class PersonWithRole extends org.jupnp.support.model.PersonWithRole {

    public PersonWithRole(String name, String role) {
        super(name, role);
    }
}
