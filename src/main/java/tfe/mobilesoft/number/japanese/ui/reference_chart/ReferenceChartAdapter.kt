/*
 * Binds a fixed list of NumberChart rows into item views. It sets four text views from resource
 * ids and forwards clicks and long clicks to an IAdapterListener.
 */
package tfe.mobilesoft.number.japanese.ui.reference_chart

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_reference_chart.view.*
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.interfaces.IAdapterListener
import tfe.mobilesoft.number.japanese.models.NumberChart

/**
 * One row per number. A click passes the row's sound, a long click its Japanese written form.
 */
class ReferenceChartAdapter(
    private val listNumber: List<NumberChart>,
    private val listener: IAdapterListener
) : RecyclerView.Adapter<ReferenceChartAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * attachToRoot is false, so the row takes the RecyclerView's layout params while the
     * RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_reference_chart, parent, false)
    )

    override fun getItemCount() = listNumber.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val numberChart = listNumber[position]
        holder.itemView.apply {
            // The fields are resource ids, so setText(Int) looks up strings; a field that does not
            // hold a valid id throws.
            tvNumeral.setText(numberChart.numeralEn)
            tvNumberWrittenJp.setText(numberChart.writtenJp)
            tvNumberIPA.setText(numberChart.numberJpIPA)
            tvNumberWrittenEn.setText(numberChart.writtenEn)
            // Set on each bind, so a recycled row reports the number it now shows.
            setOnClickListener { listener.onClickItemListener(numberChart.soundFemale) }
            setOnLongClickListener {
                listener.onLongClickItemListener(numberChart.writtenJp)
                // Returning true consumes the long press.
                true
            }
        }
    }
}
