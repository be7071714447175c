/*
 * Shows a paged list of receipts in a Conductor controller, acting as the presenter's view and as
 * the click target for list rows. onCreateView inflates the binding, and onContentCreated then
 * builds the list and adapter before it creates the presenter and calls onShow, so the adapter
 * exists before any receipts arrive. A row click goes to the presenter, which calls
 * showReceiptDetails, and that forwards to the optional listener. Scrolling to the end asks the
 * presenter for the next page. The binding exists only between onCreateView and onDestroyView.
 */
package app.receipts.view

import com.bluelinelabs.conductor.Controller
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.platform.PackageInfoReader
import app.receipt.ui.ReceiptClickListener
import app.receipt.ui.ReceiptListAdapter
import app.receipts.ReceiptsPresenterFactory
import app.receipts.ReceiptsView
import app.resources.ResourceIds
import app.resources.StringIds
import app.screens.DialogConfig
import app.ui.binding.RecyclerProgressBinding
import app.widget.EndlessScrollListener
import app.widget.SeparatorItemDecoration
import receipt.Receipt
import se.drareto.client.android.base.screen.BaseScreenFragment
import se.drareto.client.android.presenter.receipt.ReceiptListItem
import se.drareto.client.android.presenter.receipt.ReceiptsPresenter
import ui.tickets.TicketsRootCallbacks

class ReceiptsFragment :
    BaseScreenFragment(),
    ReceiptsView,
    ReceiptClickListener {
    var listener: TicketsRootCallbacks? = null
    private var presenter: ReceiptsPresenter? = null
    private var adapter: ReceiptListAdapter? = null
    private var binding: RecyclerProgressBinding? = null
    /**
     * Throws if read while binding is null, so it may only be used between onCreateView and
     * onDestroyView.
     */
    private val mBinding: RecyclerProgressBinding
        get() = binding!!

    private fun loadPresenter() {
        // When no activity is attached, no presenter is created, and every later presenter call is
        // a null-safe no-op.
        val context = activity ?: return
        // The numeric version code is passed to the factory as a string.
        val appVersion = PackageInfoReader.getVersionCode(context).toString()
        presenter = ReceiptsPresenterFactory.createPresenter(
            /* context = */ context.applicationContext,
            /* view = */ this,
            /* isZalveTix = */ true,
            /* appVersion = */ appVersion
        )
    }

    private fun setupRecyclerView() {
        val context = activity ?: return
        mBinding.title.text = getStringResource(StringIds.receiptsTitle)
        mBinding.list.layoutManager = LinearLayoutManager(context)
        addDividerDecoration(context)

        // The adapter is kept in a field so showReceipts can feed it, and it is also set on the
        // list here.
        adapter = ReceiptListAdapter(context, this).also {
            mBinding.list.adapter = it
        }

        // Each time the list scrolls to its end, the presenter is asked for more receipts.
        mBinding.list.addOnScrollListener(object : EndlessScrollListener() {
            override fun onEndReached() {
                presenter?.loadMoreReceipts()
            }
        })
    }

    private fun addDividerDecoration(context: Context) {
        // If the divider drawable can't be loaded, the list simply has no separators.
        val divider = ContextCompat.getDrawable(context, ResourceIds.divider) ?: return
        val itemDecoration = SeparatorItemDecoration(divider, 1, 4, 3)
        mBinding.list.addItemDecoration(itemDecoration)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        registerContentListener()
        binding = RecyclerProgressBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The presenter is stopped on each view teardown, and the binding is cleared afterwards so
        // no later call reaches the destroyed views.
        presenter?.stop()
        binding = null
    }

    override fun showReceiptDetails(receipt: Receipt) {
        listener?.showReceipt(receipt)
    }

    override fun onReceiptClicked(receipt: Receipt) {
        presenter?.onReceiptClicked(receipt)
    }

    override fun loadingState() {
        mBinding.container.visibility = View.VISIBLE
        mBinding.list.visibility = View.GONE
    }

    override fun hideLoading() {
        mBinding.container.visibility = View.GONE
        mBinding.list.visibility = View.VISIBLE
    }

    /**
     * The empty state reuses the title view for its message, and only the title of the built
     * DialogConfig is used.
     */
    override fun showEmptyState() {
        mBinding.container.visibility = View.GONE
        mBinding.title.text = createEmptyStateModel().title
    }

    // A tab of the tickets screen: the toolbar keeps the tickets screen's configuration.
    override fun getDialogConfig(): DialogConfig? = null

    private fun createEmptyStateModel(): DialogConfig {
        return DialogConfig(
            title = getStringResource(StringIds.noReceiptsTitle),
            iconRes = null,
            cancelable = true
        )
    }

    override fun onContentCreated(view: View) {
        super.onContentCreated(view)
        // RETAIN_DETACH keeps this view and its list alive when the controller is detached,
        // instead of rebuilding them on reattach.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
        setupRecyclerView()
        loadPresenter()
        presenter?.onShow()
    }

    override fun showReceipts(receipts: List<ReceiptListItem>, hasNextPage: Boolean) {
        // This only hides the progress container; the list itself becomes visible in hideLoading.
        mBinding.container.visibility = View.GONE
        adapter?.setReceipts(
            /* receiptDtos = */ receipts,
            /* hasNextPage = */ hasNextPage
        )
    }
}
