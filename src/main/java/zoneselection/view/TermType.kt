/*
 * Distinguishes short-term from long-term parking, with exactly two values.
 */
package zoneselection.view

enum class TermType {
  ShortTerm,
  LongTerm,
}
