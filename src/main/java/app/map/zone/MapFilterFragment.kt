/*
 * Shows map filter choices as radio buttons in a dialog and connects them to a MapFilterPresenter.
 * onCreateView inflates the binding. onViewCreated then creates the presenter, sets up the views
 * and calls onAttach. The presenter drives the screen through the MapFilterScreen methods:
 * setClusterVisible and setLayersVisible each add one button, showLoading tells the listener the
 * filter changed, and showFilterList dismisses the dialog. Checking a button sends its position in
 * the group to the presenter. onDestroyView stops the presenter and drops the binding.
 */
package app.map.zone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import app.map.filter.MapFilterScreen
import app.map.filter.createPresenter
import app.resources.LayoutIds
import app.resources.ResourceIds2
import app.ui.binding.RadioFormBinding
import se.drareto.client.android.base.screen.BaseDialogFragment
import se.drareto.client.android.presenter.map.MapFilterPresenter

class MapFilterFragment : BaseDialogFragment(), MapFilterScreen {

    companion object {
        /**
         * Exposes the fully qualified class name as a tag.
         */
        val logTag: String
            get() = TAG
        private val TAG = MapFilterFragment::class.java.name

        fun newInstance(): MapFilterFragment {
            return MapFilterFragment()
        }
    }

    private var _binding: RadioFormBinding? = null
    /**
     * Valid only from onCreateView until onDestroyView. Outside that span, the !! throws.
     */
    private val binding: RadioFormBinding
        get() = _binding!!
    private var presenter: MapFilterPresenter? = null
    private var listener: MapFilterListener? = null


    /**
     * RadioGroup reports -1 when the checked button is cleared, so that case is ignored. The index
     * is the button's position among the group's children, so it follows the order in which the
     * buttons were added. Nothing happens if no presenter exists.
     */
    private fun selectFilter(buttonId: Int) {
        if (buttonId >= 0) {
            val radioButton = binding.optionGroup.findViewById<RadioButton>(buttonId)
            val index = binding.optionGroup.indexOfChild(radioButton)
            presenter?.setFilter(index)
        }
    }

    /**
     * The group is passed as parent only for layout params. The button is then appended at the
     * end, which sets its index.
     */
    private fun addRadioButton(textId: Int, checked: Boolean) {
        val inflater = LayoutInflater.from(context)
        val radioButton =
            inflater.inflate(LayoutIds.filterOptionButton, binding.optionGroup, false) as RadioButton

        radioButton.setText(textId)
        radioButton.setChecked(checked)

        binding.optionGroup.addView(radioButton)
    }

    override fun showFilterList() {
        dismiss()
    }

    /**
     * Does nothing if setListener was never called.
     */
    override fun showLoading() {
        listener?.onFilterChanged()

    }

    override fun setClusterVisible(visible: Boolean) {
        addRadioButton(ResourceIds2.mapFilterClusters, visible)

    }

    override fun setLayersVisible(visible: Boolean) {
        addRadioButton(ResourceIds2.mapFilterLayers, visible)

    }

    /**
     * No presenter is created while the fragment has no context, and every presenter call is then
     * skipped. The presenter gets the application context.
     */
    private fun attachPresenter() {
        context?.let {
            presenter = createPresenter(it.applicationContext, this)
        }
    }

    private fun setupViews() {
        binding.footerText.setText(ResourceIds2.mapFilterTitle)
        binding.dialogMessage.visibility = View.GONE

        binding.optionGroup.setOnCheckedChangeListener { _, checkedId ->
            selectFilter(checkedId)
        }

    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before onAttach, and setupViews needs the binding made in
        // onCreateView.
        attachPresenter()
        setupViews()
        presenter?.onAttach()
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = RadioFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The presenter field is kept after stop. The next onViewCreated replaces it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.stop()
        _binding = null
    }

    fun setListener(listener: MapFilterListener) {
        this.listener = listener
    }
}
