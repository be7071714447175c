/*
 * Re-exports R.string IDs under their own names for the account and family account flows and for
 * the receipt list, so callers reach these strings through this class instead of through R.
 */
package app.resources;

import se.drareto.client.android.R;

/**
 * String resources of the account, family account and receipt screens.
 */
public final class StringIds {

    public static final int createRetryMessage = R.string.createRetryMessage;
    public static final int family_account_title = R.string.family_account_title;
    /**
     * The admin leave strings come as title, description, ok and cancel; the plain
     * family_account_leave set below has the same four plus a message.
     */
    public static final int family_account_admin_details_leave_cancel =
            R.string.family_account_admin_details_leave_cancel;
    public static final int family_account_admin_details_leave_description =
            R.string.family_account_admin_details_leave_description;
    public static final int family_account_admin_details_leave_ok =
            R.string.family_account_admin_details_leave_ok;
    public static final int family_account_admin_details_leave_title =
            R.string.family_account_admin_details_leave_title;
    public static final int family_account_leave_cancel = R.string.family_account_leave_cancel;
    public static final int family_account_leave_description =
            R.string.family_account_leave_description;
    public static final int family_account_leave_message = R.string.family_account_leave_message;
    public static final int family_account_leave_ok = R.string.family_account_leave_ok;
    public static final int family_account_leave_title = R.string.family_account_leave_title;
    public static final int feeLabel = R.string.feeLabel;
    public static final int noReceiptsTitle = R.string.noReceiptsTitle;
    public static final int receiptsTitle = R.string.receiptsTitle;
    /**
     * Field order carries no meaning here; each ID is read by name, so the last two family account
     * entries can sit after the receipt ones.
     */
    public static final int family_account_add_member = R.string.family_account_add_member;
    public static final int family_account_close = R.string.family_account_close;
}
