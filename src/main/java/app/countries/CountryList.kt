/*
 * Keeps a fixed, in-memory table of countries and hands it out either unchanged or with one chosen
 * country moved to the end and given priority 1. Each entry has a two-letter code, a flag string
 * and a dialing prefix. Austria, Germany and Switzerland are also exposed as named values, and
 * those same instances sit inside the private table, so callers can refer to them directly. The
 * only operation, prioritize, reads that private table without changing it, so every call starts
 * from the same entries in the same order.
 */
package app.countries

import app.signup.AddressCountry

/**
 * Built-in list of [AddressCountry] entries, with a helper that marks
 * one country as prioritized.
 */
object CountryList {
    /**
     * Returns the country list with the entry for [priorityCountryCode]
     * moved to the end and marked with priority 1. When no country
     * matches, the full list is returned unchanged.
     */
    fun prioritize(
        priorityCountryCode: String,
    ): List<AddressCountry> {
        // The lookup is an exact, case-sensitive match on countryCode, and the first hit wins. For
        // example, "at" finds nothing, while "AT" finds AUSTRIA. When nothing matches, the elvis
        // branch returns BASE itself rather than a new list. The caller then gets the shared
        // table, in which every entry keeps priority 0.
        val match = BASE.firstOrNull { it.countryCode == priorityCountryCode }
            ?: return BASE
        // filter drops every entry whose code matches, not only the first one, and + builds a new
        // list with the copied match appended. For example, prioritize("DE") yields the table in
        // its usual order without GERMANY, then GERMANY.copy(priority = 1) as the last element, so
        // the size matches BASE because DE appears once. copy leaves BASE and the public GERMANY
        // value at priority 0. Since data class equality includes priority, comparing the last
        // element with GERMANY using == gives false.
        return BASE.filter { it.countryCode != priorityCountryCode } + match.copy(priority = 1)
    }

    /** Austria. */
    val AUSTRIA = AddressCountry(
        countryCode = "AT",
        flagEmoji = "\uD83C\uDDE6\uD83C\uDDF9",
        phonePrefix = "+43",
    )

    /** Germany. */
    val GERMANY = AddressCountry(
        countryCode = "DE",
        flagEmoji = "\uD83C\uDDE9\uD83C\uDDEA",
        phonePrefix = "+49",
    )

    /** Switzerland. */
    val SWITZERLAND = AddressCountry(
        countryCode = "CH",
        flagEmoji = "\uD83C\uDDE8\uD83C\uDDED",
        phonePrefix = "+41",
    )

    /**
     * This table is declared after AUSTRIA, GERMANY and SWITZERLAND because an object's properties
     * initialize from top to bottom. If it were moved above them, those three slots would hold
     * null at runtime despite the non-null type. The other entries use the constructor's
     * positional order (code, flag, prefix) and leave priority at its default of 0. Phone prefixes
     * repeat, such as "+1" on many rows and "+7" on KZ and RU, so only countryCode tells entries
     * apart. If a code appeared twice, prioritize would remove both and append a single copy.
     */
    private val BASE: List<AddressCountry> = listOf(
        AddressCountry("AF", "\uD83C\uDDE6\uD83C\uDDEB", "+93"),
        AddressCountry("AL", "\uD83C\uDDE6\uD83C\uDDF1", "+355"),
        AddressCountry("DZ", "\uD83C\uDDE9\uD83C\uDDFF", "+213"),
        AddressCountry("AD", "\uD83C\uDDE6\uD83C\uDDE9", "+376"),
        AddressCountry("AO", "\uD83C\uDDE6\uD83C\uDDF4", "+244"),
        AddressCountry("AG", "\uD83C\uDDE6\uD83C\uDDEC", "+1"),
        AddressCountry("AR", "\uD83C\uDDE6\uD83C\uDDF7", "+54"),
        AddressCountry("AM", "\uD83C\uDDE6\uD83C\uDDF2", "+374"),
        AddressCountry("AU", "\uD83C\uDDE6\uD83C\uDDFA", "+61"),
        AUSTRIA,
        AddressCountry("AZ", "\uD83C\uDDE6\uD83C\uDDFF", "+994"),
        AddressCountry("BS", "\uD83C\uDDE7\uD83C\uDDF8", "+1"),
        AddressCountry("BH", "\uD83C\uDDE7\uD83C\uDDED", "+973"),
        AddressCountry("BD", "\uD83C\uDDE7\uD83C\uDDE9", "+880"),
        AddressCountry("BB", "\uD83C\uDDE7\uD83C\uDDE7", "+1"),
        AddressCountry("BY", "\uD83C\uDDE7\uD83C\uDDFE", "+375"),
        AddressCountry("BE", "\uD83C\uDDE7\uD83C\uDDEA", "+32"),
        AddressCountry("BZ", "\uD83C\uDDE7\uD83C\uDDFF", "+501"),
        AddressCountry("BJ", "\uD83C\uDDE7\uD83C\uDDEF", "+229"),
        AddressCountry("BT", "\uD83C\uDDE7\uD83C\uDDF9", "+975"),
        AddressCountry("BO", "\uD83C\uDDE7\uD83C\uDDF4", "+591"),
        AddressCountry("BA", "\uD83C\uDDE7\uD83C\uDDE6", "+387"),
        AddressCountry("BW", "\uD83C\uDDE7\uD83C\uDDFC", "+267"),
        AddressCountry("BR", "\uD83C\uDDE7\uD83C\uDDF7", "+55"),
        AddressCountry("BN", "\uD83C\uDDE7\uD83C\uDDF3", "+673"),
        AddressCountry("BG", "\uD83C\uDDE7\uD83C\uDDEC", "+359"),
        AddressCountry("BF", "\uD83C\uDDE7\uD83C\uDDEB", "+226"),
        AddressCountry("BI", "\uD83C\uDDE7\uD83C\uDDEE", "+257"),
        AddressCountry("CV", "\uD83C\uDDE8\uD83C\uDDFB", "+238"),
        AddressCountry("KH", "\uD83C\uDDF0\uD83C\uDDED", "+855"),
        AddressCountry("CM", "\uD83C\uDDE8\uD83C\uDDF2", "+237"),
        AddressCountry("CA", "\uD83C\uDDE8\uD83C\uDDE6", "+1"),
        AddressCountry("CF", "\uD83C\uDDE8\uD83C\uDDEB", "+236"),
        AddressCountry("TD", "\uD83C\uDDF9\uD83C\uDDE9", "+235"),
        AddressCountry("CL", "\uD83C\uDDE8\uD83C\uDDF1", "+56"),
        AddressCountry("CN", "\uD83C\uDDE8\uD83C\uDDF3", "+86"),
        AddressCountry("CO", "\uD83C\uDDE8\uD83C\uDDF4", "+57"),
        AddressCountry("KM", "\uD83C\uDDF0\uD83C\uDDF2", "+269"),
        AddressCountry("CG", "\uD83C\uDDE8\uD83C\uDDEC", "+242"),
        AddressCountry("CR", "\uD83C\uDDE8\uD83C\uDDF7", "+506"),
        AddressCountry("CI", "\uD83C\uDDE8\uD83C\uDDEE", "+225"),
        AddressCountry("HR", "\uD83C\uDDED\uD83C\uDDF7", "+385"),
        AddressCountry("CU", "\uD83C\uDDE8\uD83C\uDDFA", "+53"),
        AddressCountry("CY", "\uD83C\uDDE8\uD83C\uDDFE", "+357"),
        AddressCountry("CZ", "\uD83C\uDDE8\uD83C\uDDFF", "+420"),
        AddressCountry("CD", "\uD83C\uDDE8\uD83C\uDDE9", "+243"),
        AddressCountry("DK", "\uD83C\uDDE9\uD83C\uDDF0", "+45"),
        AddressCountry("DJ", "\uD83C\uDDE9\uD83C\uDDEF", "+253"),
        AddressCountry("DM", "\uD83C\uDDE9\uD83C\uDDF2", "+1"),
        AddressCountry("DO", "\uD83C\uDDE9\uD83C\uDDF4", "+1"),
        AddressCountry("EC", "\uD83C\uDDEA\uD83C\uDDE8", "+593"),
        AddressCountry("EG", "\uD83C\uDDEA\uD83C\uDDEC", "+20"),
        AddressCountry("SV", "\uD83C\uDDF8\uD83C\uDDFB", "+503"),
        AddressCountry("GQ", "\uD83C\uDDEC\uD83C\uDDF6", "+240"),
        AddressCountry("ER", "\uD83C\uDDEA\uD83C\uDDF7", "+291"),
        AddressCountry("EE", "\uD83C\uDDEA\uD83C\uDDEA", "+372"),
        AddressCountry("SZ", "\uD83C\uDDF8\uD83C\uDDFF", "+268"),
        AddressCountry("ET", "\uD83C\uDDEA\uD83C\uDDF9", "+251"),
        AddressCountry("FJ", "\uD83C\uDDEB\uD83C\uDDEF", "+679"),
        AddressCountry("FI", "\uD83C\uDDEB\uD83C\uDDEE", "+358"),
        AddressCountry("FR", "\uD83C\uDDEB\uD83C\uDDF7", "+33"),
        AddressCountry("GA", "\uD83C\uDDEC\uD83C\uDDE6", "+241"),
        AddressCountry("GM", "\uD83C\uDDEC\uD83C\uDDF2", "+220"),
        AddressCountry("GE", "\uD83C\uDDEC\uD83C\uDDEA", "+995"),
        GERMANY,
        AddressCountry("GH", "\uD83C\uDDEC\uD83C\uDDED", "+233"),
        AddressCountry("GB", "\uD83C\uDDEC\uD83C\uDDE7", "+44"),
        AddressCountry("GR", "\uD83C\uDDEC\uD83C\uDDF7", "+30"),
        AddressCountry("GD", "\uD83C\uDDEC\uD83C\uDDE9", "+1"),
        AddressCountry("GT", "\uD83C\uDDEC\uD83C\uDDF9", "+502"),
        AddressCountry("GN", "\uD83C\uDDEC\uD83C\uDDF3", "+224"),
        AddressCountry("GW", "\uD83C\uDDEC\uD83C\uDDFC", "+245"),
        AddressCountry("GY", "\uD83C\uDDEC\uD83C\uDDFE", "+592"),
        AddressCountry("HT", "\uD83C\uDDED\uD83C\uDDF9", "+509"),
        AddressCountry("HN", "\uD83C\uDDED\uD83C\uDDF3", "+504"),
        AddressCountry("HU", "\uD83C\uDDED\uD83C\uDDFA", "+36"),
        AddressCountry("IS", "\uD83C\uDDEE\uD83C\uDDF8", "+354"),
        AddressCountry("IN", "\uD83C\uDDEE\uD83C\uDDF3", "+91"),
        AddressCountry("ID", "\uD83C\uDDEE\uD83C\uDDE9", "+62"),
        AddressCountry("IR", "\uD83C\uDDEE\uD83C\uDDF7", "+98"),
        AddressCountry("IQ", "\uD83C\uDDEE\uD83C\uDDF6", "+964"),
        AddressCountry("IE", "\uD83C\uDDEE\uD83C\uDDEA", "+353"),
        AddressCountry("IL", "\uD83C\uDDEE\uD83C\uDDF1", "+972"),
        AddressCountry("IT", "\uD83C\uDDEE\uD83C\uDDF9", "+39"),
        AddressCountry("JM", "\uD83C\uDDEF\uD83C\uDDF2", "+1"),
        AddressCountry("JP", "\uD83C\uDDEF\uD83C\uDDF5", "+81"),
        AddressCountry("JO", "\uD83C\uDDEF\uD83C\uDDF4", "+962"),
        AddressCountry("KZ", "\uD83C\uDDF0\uD83C\uDDFF", "+7"),
        AddressCountry("KE", "\uD83C\uDDF0\uD83C\uDDEA", "+254"),
        AddressCountry("KI", "\uD83C\uDDF0\uD83C\uDDEE", "+686"),
        AddressCountry("KW", "\uD83C\uDDF0\uD83C\uDDFC", "+965"),
        AddressCountry("KG", "\uD83C\uDDF0\uD83C\uDDEC", "+996"),
        AddressCountry("LA", "\uD83C\uDDF1\uD83C\uDDE6", "+856"),
        AddressCountry("LV", "\uD83C\uDDF1\uD83C\uDDFB", "+371"),
        AddressCountry("LB", "\uD83C\uDDF1\uD83C\uDDE7", "+961"),
        AddressCountry("LS", "\uD83C\uDDF1\uD83C\uDDF8", "+266"),
        AddressCountry("LR", "\uD83C\uDDF1\uD83C\uDDF7", "+231"),
        AddressCountry("LY", "\uD83C\uDDF1\uD83C\uDDFE", "+218"),
        AddressCountry("LI", "\uD83C\uDDF1\uD83C\uDDEE", "+423"),
        AddressCountry("LT", "\uD83C\uDDF1\uD83C\uDDF9", "+370"),
        AddressCountry("LU", "\uD83C\uDDF1\uD83C\uDDFA", "+352"),
        AddressCountry("MG", "\uD83C\uDDF2\uD83C\uDDEC", "+261"),
        AddressCountry("MW", "\uD83C\uDDF2\uD83C\uDDFC", "+265"),
        AddressCountry("MY", "\uD83C\uDDF2\uD83C\uDDFE", "+60"),
        AddressCountry("MV", "\uD83C\uDDF2\uD83C\uDDFB", "+960"),
        AddressCountry("ML", "\uD83C\uDDF2\uD83C\uDDF1", "+223"),
        AddressCountry("MT", "\uD83C\uDDF2\uD83C\uDDF9", "+356"),
        AddressCountry("MH", "\uD83C\uDDF2\uD83C\uDDED", "+692"),
        AddressCountry("MR", "\uD83C\uDDF2\uD83C\uDDF7", "+222"),
        AddressCountry("MU", "\uD83C\uDDF2\uD83C\uDDFA", "+230"),
        AddressCountry("MX", "\uD83C\uDDF2\uD83C\uDDFD", "+52"),
        AddressCountry("FM", "\uD83C\uDDEB\uD83C\uDDF2", "+691"),
        AddressCountry("MD", "\uD83C\uDDF2\uD83C\uDDE9", "+373"),
        AddressCountry("MC", "\uD83C\uDDF2\uD83C\uDDE8", "+377"),
        AddressCountry("MN", "\uD83C\uDDF2\uD83C\uDDF3", "+976"),
        AddressCountry("ME", "\uD83C\uDDF2\uD83C\uDDEA", "+382"),
        AddressCountry("MA", "\uD83C\uDDF2\uD83C\uDDE6", "+212"),
        AddressCountry("MZ", "\uD83C\uDDF2\uD83C\uDDFF", "+258"),
        AddressCountry("MM", "\uD83C\uDDF2\uD83C\uDDF2", "+95"),
        AddressCountry("NA", "\uD83C\uDDF3\uD83C\uDDE6", "+264"),
        AddressCountry("NR", "\uD83C\uDDF3\uD83C\uDDF7", "+674"),
        AddressCountry("NP", "\uD83C\uDDF3\uD83C\uDDF5", "+977"),
        AddressCountry("NL", "\uD83C\uDDF3\uD83C\uDDF1", "+31"),
        AddressCountry("NZ", "\uD83C\uDDF3\uD83C\uDDFF", "+64"),
        AddressCountry("NI", "\uD83C\uDDF3\uD83C\uDDEE", "+505"),
        AddressCountry("NE", "\uD83C\uDDF3\uD83C\uDDEA", "+227"),
        AddressCountry("NG", "\uD83C\uDDF3\uD83C\uDDEC", "+234"),
        AddressCountry("KP", "\uD83C\uDDF0\uD83C\uDDF5", "+850"),
        AddressCountry("MK", "\uD83C\uDDF2\uD83C\uDDF0", "+389"),
        AddressCountry("NO", "\uD83C\uDDF3\uD83C\uDDF4", "+47"),
        AddressCountry("OM", "\uD83C\uDDF4\uD83C\uDDF2", "+968"),
        AddressCountry("PK", "\uD83C\uDDF5\uD83C\uDDF0", "+92"),
        AddressCountry("PW", "\uD83C\uDDF5\uD83C\uDDFC", "+680"),
        AddressCountry("PA", "\uD83C\uDDF5\uD83C\uDDE6", "+507"),
        AddressCountry("PG", "\uD83C\uDDF5\uD83C\uDDEC", "+675"),
        AddressCountry("PY", "\uD83C\uDDF5\uD83C\uDDFE", "+595"),
        AddressCountry("PE", "\uD83C\uDDF5\uD83C\uDDEA", "+51"),
        AddressCountry("PH", "\uD83C\uDDF5\uD83C\uDDED", "+63"),
        AddressCountry("PL", "\uD83C\uDDF5\uD83C\uDDF1", "+48"),
        AddressCountry("PT", "\uD83C\uDDF5\uD83C\uDDF9", "+351"),
        AddressCountry("QA", "\uD83C\uDDF6\uD83C\uDDE6", "+974"),
        AddressCountry("RO", "\uD83C\uDDF7\uD83C\uDDF4", "+40"),
        AddressCountry("RU", "\uD83C\uDDF7\uD83C\uDDFA", "+7"),
        AddressCountry("RW", "\uD83C\uDDF7\uD83C\uDDFC", "+250"),
        AddressCountry("KN", "\uD83C\uDDF0\uD83C\uDDF3", "+1"),
        AddressCountry("LC", "\uD83C\uDDF1\uD83C\uDDE8", "+1"),
        AddressCountry("VC", "\uD83C\uDDFB\uD83C\uDDE8", "+1"),
        AddressCountry("WS", "\uD83C\uDDFC\uD83C\uDDF8", "+685"),
        AddressCountry("SM", "\uD83C\uDDF8\uD83C\uDDF2", "+378"),
        AddressCountry("ST", "\uD83C\uDDF8\uD83C\uDDF9", "+239"),
        AddressCountry("SA", "\uD83C\uDDF8\uD83C\uDDE6", "+966"),
        AddressCountry("SN", "\uD83C\uDDF8\uD83C\uDDF3", "+221"),
        AddressCountry("RS", "\uD83C\uDDF7\uD83C\uDDF8", "+381"),
        AddressCountry("SC", "\uD83C\uDDF8\uD83C\uDDE8", "+248"),
        AddressCountry("SL", "\uD83C\uDDF8\uD83C\uDDF1", "+232"),
        AddressCountry("SG", "\uD83C\uDDF8\uD83C\uDDEC", "+65"),
        AddressCountry("SK", "\uD83C\uDDF8\uD83C\uDDF0", "+421"),
        AddressCountry("SI", "\uD83C\uDDF8\uD83C\uDDEE", "+386"),
        AddressCountry("SB", "\uD83C\uDDF8\uD83C\uDDE7", "+677"),
        AddressCountry("SO", "\uD83C\uDDF8\uD83C\uDDF4", "+252"),
        AddressCountry("ZA", "\uD83C\uDDFF\uD83C\uDDE6", "+27"),
        AddressCountry("KR", "\uD83C\uDDF0\uD83C\uDDF7", "+82"),
        AddressCountry("SS", "\uD83C\uDDF8\uD83C\uDDF8", "+211"),
        AddressCountry("ES", "\uD83C\uDDEA\uD83C\uDDF8", "+34"),
        AddressCountry("LK", "\uD83C\uDDF1\uD83C\uDDF0", "+94"),
        AddressCountry("SD", "\uD83C\uDDF8\uD83C\uDDE9", "+249"),
        AddressCountry("SR", "\uD83C\uDDF8\uD83C\uDDF7", "+597"),
        AddressCountry("SE", "\uD83C\uDDF8\uD83C\uDDEA", "+46"),
        SWITZERLAND,
        AddressCountry("SY", "\uD83C\uDDF8\uD83C\uDDFE", "+963"),
        AddressCountry("TJ", "\uD83C\uDDF9\uD83C\uDDEF", "+992"),
        AddressCountry("TZ", "\uD83C\uDDF9\uD83C\uDDFF", "+255"),
        AddressCountry("TH", "\uD83C\uDDF9\uD83C\uDDED", "+66"),
        AddressCountry("TL", "\uD83C\uDDF9\uD83C\uDDF1", "+670"),
        AddressCountry("TG", "\uD83C\uDDF9\uD83C\uDDEC", "+228"),
        AddressCountry("TO", "\uD83C\uDDF9\uD83C\uDDF4", "+676"),
        AddressCountry("TT", "\uD83C\uDDF9\uD83C\uDDF9", "+1"),
        AddressCountry("TN", "\uD83C\uDDF9\uD83C\uDDF3", "+216"),
        AddressCountry("TR", "\uD83C\uDDF9\uD83C\uDDF7", "+90"),
        AddressCountry("TM", "\uD83C\uDDF9\uD83C\uDDF2", "+993"),
        AddressCountry("TV", "\uD83C\uDDF9\uD83C\uDDFB", "+688"),
        AddressCountry("UG", "\uD83C\uDDFA\uD83C\uDDEC", "+256"),
        AddressCountry("UA", "\uD83C\uDDFA\uD83C\uDDE6", "+380"),
        AddressCountry("AE", "\uD83C\uDDE6\uD83C\uDDEA", "+971"),
        AddressCountry("US", "\uD83C\uDDFA\uD83C\uDDF8", "+1"),
        AddressCountry("UY", "\uD83C\uDDFA\uD83C\uDDFE", "+598"),
        AddressCountry("UZ", "\uD83C\uDDFA\uD83C\uDDFF", "+998"),
        AddressCountry("VU", "\uD83C\uDDFB\uD83C\uDDFA", "+678"),
        AddressCountry("VE", "\uD83C\uDDFB\uD83C\uDDEA", "+58"),
        AddressCountry("VN", "\uD83C\uDDFB\uD83C\uDDF3", "+84"),
        AddressCountry("YE", "\uD83C\uDDFE\uD83C\uDDEA", "+967"),
        AddressCountry("ZM", "\uD83C\uDDFF\uD83C\uDDF2", "+260"),
        AddressCountry("ZW", "\uD83C\uDDFF\uD83C\uDDFC", "+263"),
    )
}
