package app.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.dashboard.adapters.ClickDispatcher
import app.dashboard.adapters.PaymentMethodAdapter
import app.data.ApiResult
import app.data.ApiService
import app.data.AppDataStore
import app.databinding.PaymentBinding
import app.listeners.TitleBarListener
import app.melririo.android.R
import app.melririo.android.network.models.payments.PaymentMethodResponse
import app.repository.PaymentsRepository
import app.toast.ToastUtils
import app.util.ServiceLocator
import app.viewmodel.PaymentsViewModel
import app.viewmodel.paymentMethodsCoroutine
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.launch

/**
 * Checkout step that lists the store's payment methods; continue (ClickDispatcher 11) stores the
 * chosen one and opens PaymentsFragment.
 */
class PaymentMethodFragment : BaseFragment<PaymentsViewModel, PaymentBinding, PaymentsRepository>(), TitleBarListener {
    var selectedMethod: PaymentMethodResponse? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): PaymentBinding =
        PaymentBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = PaymentsViewModel::class.java

    override fun createViewModelFactory() = PaymentsRepository(ServiceLocator.get(ApiService::class.java) as ApiService)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading("Payment method")
        binding.amsTitleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        binding.btnContinue.setButtonText(getString(R.string.continue_))
        binding.btnContinue.setOnClickListener(ClickDispatcher(11, this))
        viewModel.paymentMethods.observe(viewLifecycleOwner) { result ->
            binding.progressBar.visibility = View.GONE
            when (result) {
                is ApiResult.Success -> {
                    binding.rvPaymentMethods.layoutManager = LinearLayoutManager(requireContext())
                    binding.rvPaymentMethods.adapter =
                        PaymentMethodAdapter(ArrayList(result.value), requireContext(), PaymentMethodResponseHandler(this))
                }
                is ApiResult.Error -> ToastUtils.makeText(requireContext(), getString(R.string.plsTry)).show()
            }
        }
        val url = AppDataStore.getInstance().getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_payment_methods?.apiUrl!!
        viewModel.viewModelScope.launch { viewModel.paymentMethodsCoroutine(url) }
    }

    override fun onTitleBarLeftClick(button: AMSTitleBar.LeftButton) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    override fun onTitleBarRightClick(button: AMSTitleBar.RightButton) {}

    override fun onTitleBarTextChanged(text: String) {}

    override fun onTitleBarSearchClick() {}

    override fun onTitleBarTitleClick() {}
}
