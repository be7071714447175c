/*
 * States a ticket reservation can be in: awaiting authorization, authorized, settled or canceled.
 */
package app.directpayment3

enum class TicketReservationStatus {
  WaitingForAuthorization,
  Authorized,
  Settled,
  Canceled
}
