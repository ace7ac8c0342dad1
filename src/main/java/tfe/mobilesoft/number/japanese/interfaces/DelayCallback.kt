/*
 * Declares one callback method, afterDelay, for implementers to supply.
 */
package tfe.mobilesoft.number.japanese.interfaces

interface DelayCallback {
    fun afterDelay()
}
