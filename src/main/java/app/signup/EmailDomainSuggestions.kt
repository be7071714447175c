/*
 * Holds two fixed lists of email domain names, written without the @ sign, one for Swedish users
 * and one for German users; each list keeps the order in which it is written.
 */
package app.signup

object EmailDomainSuggestions {
    /**
     * Has 25 entries; international providers such as gmail.com and hotmail.com also appear in the
     * German list, so combining the two lists gives repeats.
     */
    val swedishEmailDomains = listOf(
        "gmail.com",
        "hotmail.com",
        "telia.com",
        "live.se",
        "hotmail.se",
        "outlook.com",
        "yahoo.se",
        "yahoo.com",
        "icloud.com",
        "me.com",
        "live.com",
        "comhem.se",
        "msn.com",
        "bredband.net",
        "spray.se",
        "tele2.se",
        "bahnhof.se",
        "home.se",
        "mail.com",
        "ownit.nu",
        "bredband2.com",
        "mac.com",
        "mail.se",
        "swipnet.se",
        "ymail.com",
    )

    /**
     * Has 33 entries, including some outside .de such as gmx.at and mailbox.org.
     */
    val germanEmailDomains = listOf(
        "gmx.de",
        "gmail.com",
        "web.de",
        "t-online.de",
        "googlemail.com",
        "gmx.net",
        "yahoo.de",
        "freenet.de",
        "hotmail.de",
        "aol.com",
        "hotmail.com",
        "me.com",
        "kabelmail.de",
        "online.de",
        "icloud.com",
        "outlook.de",
        "live.de",
        "yahoo.com",
        "posteo.de",
        "outlook.com",
        "mail.de",
        "aol.de",
        "onlinehome.de",
        "live.com",
        "email.de",
        "mailbox.org",
        "gmx.at",
        "mac.com",
        "msn.com",
        "superkabel.de",
        "ymail.com",
        "gmail.de",
        "gmx.com",
    )
}
