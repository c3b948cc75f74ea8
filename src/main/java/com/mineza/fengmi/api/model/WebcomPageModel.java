/*
 * Extends PageModel for any item type T with one extra string, newuser.
 */
package com.mineza.fengmi.api.model;

import com.cyveto.fengmi.lib.base.model.entity.PageModel;

public class WebcomPageModel<T> extends PageModel<T> {

    public String newuser;
}
