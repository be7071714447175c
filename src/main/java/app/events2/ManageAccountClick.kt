/*
 * Data-object analytics event that passes only the name account_manage_click.
 */
package app.events2

data object ManageAccountClick : AnalyticsEvent("account_manage_click")
