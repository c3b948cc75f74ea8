package com.cyveto.fengmi.event.withdraw;

import com.cyveto.fengmi.library.bean.WithdrawalBean;

/**
 * A withdrawal amount option was picked.
 */
public class WithdrawalEvent {
    /**
     * The picked option, a public non-final field that any holder can replace.
     */
    public WithdrawalBean withdrawal;

    public WithdrawalEvent(WithdrawalBean withdrawal) {
        this.withdrawal = withdrawal;
    }
}
