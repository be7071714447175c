package app.directpayment3

/**
 * What the user asked to reserve; each screen that reserves a ticket has its own kind.
 */
sealed class ReserveTicketData
