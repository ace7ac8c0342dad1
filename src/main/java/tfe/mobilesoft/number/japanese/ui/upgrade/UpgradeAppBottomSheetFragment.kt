/*
 * Builds one button per SkuDetails each time BillingViewModel's inappSkuDetailsListLiveData
 * changes. A tap starts the purchase of that product from the host activity and closes the sheet.
 */
package tfe.mobilesoft.number.japanese.ui.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_upgrade_app.*
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.viewmodels.BillingViewModel

/**
 * Lists the products the store offers; tapping one starts its purchase.
 */
class UpgradeAppBottomSheetFragment : BottomSheetDialogFragment() {

    private val mBillingViewModel: BillingViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_upgrade_app, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On each new list, the first child of llProducts stays and the rest, the buttons from the
        // last update, are removed before new ones are added, so a repeated list does not
        // duplicate them.
        mBillingViewModel.inappSkuDetailsListLiveData.observe(viewLifecycleOwner) { skuDetailsList ->
            llProducts.removeViews(1, llProducts.childCount - 1)
            skuDetailsList.forEach { skuDetails ->
                llProducts.addView(Button(requireContext()).apply {
                    // Any sku other than SKU_PRO is labelled as the premium version.
                    setText(
                        if (skuDetails.sku == BillingViewModel.SKU_PRO) R.string.pro_version
                        else R.string.premium_version
                    )
                    setOnClickListener {
                        mBillingViewModel.makePurchase(requireActivity(), skuDetails)
                        // Dismissed right after makePurchase returns, without waiting for the
                        // purchase result.
                        dismiss()
                    }
                })
            }
        }
    }
}
