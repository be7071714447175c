/*
 * Loads a user's receipts page by page and turns them into list rows grouped under month headings
 * for a ReceiptsView. onShow checks login on the injected dispatcher, then loadLatestParkings
 * fetches the first page, and loadMoreReceipts or onRefresh follow nextPageToken. Each result
 * returns on Main to showReceipts, which runs buildItems. The shared calendar is reused as scratch
 * space for every month lookup. lastYear and lastMonth carry the previous receipt's month across
 * pages, and requestInProgress blocks overlapping loads.
 */
package se.drareto.client.android.presenter.receipt

import app.events2.AnalyticsTracker
import app.payment.ext.PaymentAccountId
import app.payment.ext.findFirstActive
import app.receipts.GetReceiptsData
import app.receipts.ReceiptRepository
import app.util2.isNotNullOrEmpty
import account.AccountRepository
import action.Result
import errors.BasePresenter
import errors.EdgeMode
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paymentaccount.PaymentAccountRepository
import app.receipts.ReceiptsView
import receipt.Receipt
import java.util.Calendar
import java.util.Calendar.LONG
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Locale

class ReceiptsPresenter(
    private var view: ReceiptsView?,
    private val dispatcher: CoroutineDispatcher,
    private val isZalveTix: Boolean,
    private val accountRepository: AccountRepository,
    private val paymentAccountRepository: PaymentAccountRepository,
    private val receiptRepository: ReceiptRepository,
    private var calendar: Calendar,
    private val locale: Locale,
    analyticsTracker: AnalyticsTracker,
) :
    BasePresenter(view, analyticsTracker) {

    /**
     * Set before a load is launched and cleared by showReceipts, showError or completeRequest;
     * while it is true, every further load call is ignored.
     */
    private var requestInProgress = false
    /**
     * The nextLink of the latest result; hasNextPage treats null or empty as no further page,
     * while onRefresh only tests for null.
     */
    private var nextPageToken: String? = null

    /**
     * Year and month of the last receipt turned into a row, with -1 meaning none yet; they survive
     * across pages, so a page continuing the same month gets no new header.
     */
    private var lastYear = -1
    private var lastMonth = -1

    private val hasNextPage
        get() = nextPageToken.isNotNullOrEmpty()

    /**
     * Bottom edge when the receipt is last in its batch or the next receipt is in another month,
     * e.g. months A, A, B give None, Bottom, Bottom.
     */
    private fun createReceiptItem(receipt: Receipt, isLast: Boolean, isMonthBoundary: Boolean) =
        ReceiptListItem.DataListItem(
            receipt,
            if (!isLast && !isMonthBoundary) {
                EdgeMode.None
            } else {
                EdgeMode.Bottom
            }
        )

    /**
     * For months A, A, B on a first page this yields header A, row, row, spacer, header B, row.
     * updateLastMonth must run after the isSameMonth check, or every receipt would look like a
     * continuation.
     */
    private fun buildItems(
        receipts: List<Receipt>,
        isNextPage: Boolean
    ) = receipts.flatMapIndexed { index, receipt ->
        val items = ArrayList<ReceiptListItem>()
        val isFirst = isFirstItem(isNextPage, index)
        val isLast = isLastItem(index, receipts)
        val isMonthBoundary = isMonthBoundary(receipts, index)
        setCalendarToReceipt(receipt)
        if (isSameMonth()) {
            items.add(createReceiptItem(receipt, isLast, isMonthBoundary))
        } else {
            items.addAll(buildDayItems(receipt, isFirst, isLast, isMonthBoundary))
        }
        updateLastMonth()
        items
    }

    private fun buildDayItems(
        receipt: Receipt,
        isFirst: Boolean,
        isLast: Boolean,
        isMonthBoundary: Boolean
    ): MutableList<ReceiptListItem> {
        val items = ArrayList<ReceiptListItem>()
        // Only the first receipt of a first page skips the spacer; a new month on a later page
        // always gets one because isFirst is false there.
        if (!isFirst) {
            items.add(createSpacer())
        }
        items.add(createMonthHeader())
        items.add(createReceiptItem(receipt, isLast, isMonthBoundary))
        return items
    }

    private fun createSpacer(): ReceiptListItem = ReceiptListItem.SpaceListItem

    private fun createMonthHeader(): ReceiptListItem {
        val year = calendar.get(YEAR)
        val displayName = calendar.getDisplayName(MONTH, LONG, locale)
        // Upper-cases just the first letter of the locale's long month name, since some locales
        // give it in lower case.
        val firstChar = displayName?.substring(0, 1)?.uppercase(locale)
        val restOfName = displayName?.substring(1)
        val monthName = firstChar + restOfName
        return ReceiptListItem.TitleListItem("$monthName $year")
    }

    /**
     * A payment account id is resolved only when isZalveTix is true: the id of the first active
     * account, or null if none is active.
     */
    private suspend fun getFamilyPaymentAccountId(): PaymentAccountId? =
        if (isZalveTix) {
            paymentAccountRepository.getAllPaymentAccounts().findFirstActive()?.id
        } else {
            null
        }

    private fun isFirstItem(isNextPage: Boolean, index: Int) = !isNextPage && index == 0

    private fun isLastItem(index: Int, receipts: List<Receipt>) =
        index == receipts.lastIndex

    // Leaves the calendar set to the receipt at the given index.
    private fun isMonthBoundary(receipts: List<Receipt>, index: Int): Boolean {
        // The last index returns false, so the last receipt's bottom edge comes only from isLast.
        return index + 1 < receipts.size &&
            receipts[index].let { receipt ->
                setCalendarToReceipt(receipt)
                val year = calendar.get(YEAR)
                val month = calendar.get(MONTH)
                receipts[index + 1].let { nextReceipt ->
                    setCalendarToReceipt(nextReceipt)
                    val nextYear = calendar.get(YEAR)
                    val nextMonth = calendar.get(MONTH)
                    setCalendarToReceipt(receipt)
                    year != nextYear || month != nextMonth
                }
            }
    }

    /**
     * Compares the month the calendar is currently set to; the -1 sentinel means the first receipt
     * after a reset never matches.
     */
    private fun isSameMonth(): Boolean {
        val year = calendar.get(YEAR)
        val month = calendar.get(MONTH)
        return year == lastYear && month == lastMonth
    }

    private fun showError(message: String?) {
        view?.hideLoading()
        showErrorMessage(message)
        requestInProgress = false
    }

    private fun showReceipts(result: GetReceiptsData, isNextPage: Boolean) {
        val receipts = result.receipts
        // Stored before the rows are built so hasNextPage already reflects the new page when the
        // view is updated.
        nextPageToken = result.nextLink
        val items = buildItems(receipts, isNextPage)
        // Rows are empty only when the page had no receipts; this also holds for a later page,
        // which then shows the empty state.
        if (items.isNotEmpty()) {
            view?.showReceipts(items, hasNextPage)
        } else {
            view?.showEmptyState()
        }
        view?.hideLoading()
        requestInProgress = false
    }

    private fun completeRequest() {
        view?.hideLoading()
        requestInProgress = false
    }

    private fun loadLatestParkings() {
        if (!requestInProgress) {
            requestInProgress = true
            // Resetting here makes the first page always open with a month header, even after
            // earlier pages were shown.
            lastYear = -1
            lastMonth = -1
            view?.loadingState()

            // Fetching runs on the injected dispatcher; the switch to Main below keeps view and
            // state updates on the main thread.
            CoroutineScope(dispatcher).launch {
                val paymentAccountId = getFamilyPaymentAccountId()

                val result = receiptRepository.getReceipts(paymentAccountId)

                withContext(Dispatchers.Main) {
                    // A Loading result only ends the request, leaving the list unchanged.
                    when (result) {
                        is Result.Success -> showReceipts(result.data, isNextPage = false)
                        is Result.Failure -> showError(result.message)
                        is Result.Loading -> completeRequest()
                    }
                }
            }
        }
    }

    private fun loadReceiptsPage() {
        if (!requestInProgress) {
            // Without a token nothing is launched and requestInProgress stays false.
            nextPageToken?.let { linkHeaderValue ->
                requestInProgress = true

                CoroutineScope(dispatcher).launch {
                    val result = receiptRepository.getReceiptsPaginated(linkHeaderValue)

                    withContext(Dispatchers.Main) {
                        when (result) {
                            is Result.Success -> showReceipts(result.data, isNextPage = true)
                            is Result.Failure -> showError(result.message)
                            is Result.Loading -> completeRequest()
                        }
                    }
                }
            }
        }
    }

    private fun setCalendarToReceipt(receipt: Receipt) {
        // A receipt's month is always taken from duration.start.
        calendar.timeInMillis = receipt.duration.start
    }

    private fun updateLastMonth() {
        lastYear = calendar.get(YEAR)
        lastMonth = calendar.get(MONTH)
    }

    fun onReceiptClicked(receipt: Receipt) {
        view?.showReceiptDetails(receipt)
    }

    fun loadMoreReceipts() {
        loadReceiptsPage()
    }

    override fun onDetach() {
        super.onDetach()
        // Coroutines still running afterwards reach the view only through view?., so their updates
        // become no-ops.
        view = null
    }

    override fun onShow() {
        super.onShow()

        // When not logged in, the empty state is shown and no receipts are requested.
        CoroutineScope(dispatcher).launch {
            val isLoggedIn = accountRepository.isLoggedIn()

            withContext(Dispatchers.Main) {
                if (isLoggedIn) {
                    loadLatestParkings()
                } else {
                    view?.showEmptyState()
                }
            }
        }
    }

    fun onRefresh() {
        // While a token is held, a refresh loads the next page instead of reloading from the first
        // page.
        if (nextPageToken != null) {
            loadReceiptsPage()
        } else {
            loadLatestParkings()
        }
    }
}
