/*
 * Receives item click and long-click events, each carrying one integer id.
 */
package tfe.mobilesoft.number.japanese.interfaces

interface IAdapterListener {
    fun onClickItemListener(resIdSound: Int)
    fun onLongClickItemListener(idStringRes: Int)
}
