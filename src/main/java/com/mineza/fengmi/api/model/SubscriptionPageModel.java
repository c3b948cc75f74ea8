/*
 * PageModel of T extended with a subtotal string.
 */
package com.mineza.fengmi.api.model;

import com.cyveto.fengmi.lib.base.model.entity.PageModel;

public class SubscriptionPageModel<T> extends PageModel<T> {
    public String subtotal;

    /**
     * Prints subtotal only, not the inherited page data.
     */
    @Override
    public String toString() {
        return "SubscriptionPageModel{" +
                "subtotal='" + subtotal + '\'' +
                '}';
    }
}
