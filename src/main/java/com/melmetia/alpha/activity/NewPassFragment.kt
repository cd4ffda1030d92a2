/*
 * Lets the user pick one of five pass kinds and send a pass request with either a name or a plate
 * number. onViewCreated builds passTypeItems from the bound views, selects the first entry and
 * wires taps to selectType, which stores the array index in selectedItem and shows only the fields
 * that entry asks for. submit is reached from the button or from the Done key of either field. It
 * reads that index back, checks the text and calls apiController.createPassCompletable, keeping
 * the subscription in createPassD. View-bound state lives from onViewCreated to onDestroyView, and
 * the listener from onAttach to onDetach.
 */
package com.melmetia.alpha.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import butterknife.ButterKnife
import butterknife.OnEditorAction
import butterknife.Unbinder

import com.melmetia.alpha.R
import com.melmetia.alpha.callbacks.MainActivityListener
import com.melmetia.alpha.data.PassTypeItem
import com.melmetia.alpha.databinding.FragmentNewPassBinding
import com.melmetia.alpha.utils.apiController
import com.melmetia.alpha.utils.hideKeyboard
import com.melmetia.alpha.utils.showMessageBox
import com.melmetia.alpha.utils.tryDismiss
import io.reactivex.disposables.Disposable

class NewPassFragment : Fragment() {

    var unbinder: Unbinder? = null
    /**
     * Array order matches the indexes passed to selectType, not the ids sent with the request.
     */
    private var passTypeItems: Array<PassTypeItem>? = null

    private var listener: MainActivityListener? = null

    /**
     * An index into passTypeItems, not a pass id.
     */
    private var selectedItem = 0
    private var createPassD: Disposable? = null
    private var _binding: FragmentNewPassBinding? = null
    /**
     * Throws once _binding is cleared in onDestroyView, so every use must fall within the view's
     * life.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewPassBinding.inflate(inflater,container,false)

        return binding.root
    }

    /**
     * Returning true on Done consumes the key event; other actions return false and keep their
     * default handling.
     */
    @OnEditorAction(R.id.fio)
    fun fioAction(actionId:Int): Boolean {

        if (actionId == EditorInfo.IME_ACTION_DONE) {

            submit()
            return true
        }
        return false
    }

    @OnEditorAction(R.id.numPlateText)
    fun numberAction(actionId:Int):Boolean{
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            submit()
            return true
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        unbinder = ButterKnife.bind(this,view)

        val colorLabelIn = ContextCompat.getColor(requireActivity(),android.R.color.black)
        val colorLabelOut = ContextCompat.getColor(requireActivity(),android.R.color.white)
        val bgIn = ContextCompat.getColor(requireActivity(),R.color.colorPrimary)
        val transparent = ContextCompat.getColor(requireActivity(),android.R.color.transparent)


        // The first argument is the id sent with the request, so ids run 0, 4, 5, 2, 1 while
        // indexes run 0 to 4. For example, tapping flBicycle calls selectType(3), and submit then
        // sends id 2.
        passTypeItems = arrayOf(
                PassTypeItem(0, binding.flCar, binding.iconCar, binding.tvCar, colorLabelIn, colorLabelOut, bgIn, transparent, false, true),

                PassTypeItem(4, binding.flBike, binding.iconBike, binding.tvBike, colorLabelIn, colorLabelOut, bgIn, transparent, false, true),

                PassTypeItem(5, binding.flTruck, binding.iconTruck, binding.tvTruck, colorLabelIn, colorLabelOut, bgIn, transparent, false, true),

                PassTypeItem(2, binding.flBicycle, binding.iconBicycle, binding.tvBicycle, colorLabelIn, colorLabelOut, bgIn, transparent, true, false),

                PassTypeItem(1, binding.flFoot, binding.iconFoot, binding.tvFoot, colorLabelIn, colorLabelOut, bgIn, transparent, true, false)
        )

        // Selecting the first entry up front makes the visible fields match a valid type before
        // any tap.
        selectType(0)
        binding.flCar.setOnClickListener { selectType(0) }
        binding.flBike.setOnClickListener { selectType(1) }
        binding.flTruck.setOnClickListener { selectType(2) }
        binding.flBicycle.setOnClickListener { selectType(3) }
        binding.flFoot.setOnClickListener { selectType(4) }
        binding.submitButton.setOnClickListener { submit() }

    }



    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null

        unbinder?.unbind()
        // Dropped together with the views it holds; selectType and submit use !! on it, so they
        // must not run after this point.
        passTypeItems = null
    }

    /**
     * Every entry is updated, so exactly one ends up selected, and field visibility follows only
     * the chosen one.
     */
    private fun selectType(type: Int) {
        val typeItems = passTypeItems!!
        typeItems.forEachIndexed { index, passTypeItem ->
            if (index == type) {
                passTypeItem.setSelected(true)
                binding.fio.isVisible = passTypeItem.requestFio
                binding.numPlateText.isVisible = passTypeItem.requestNumber
            } else {
                passTypeItem.setSelected(false)
            }
        }
        selectedItem = type
    }

    fun submit() {
        hideKeyboard(requireActivity())
        val item = passTypeItems!![selectedItem]
        val type = item.id
        // Only requestFio picks the field; any entry without it reads the plate field.
        val content = if (item.requestFio) {
                binding.fio.text.toString()
            } else {
                binding.numPlateText.text.toString()
            }

        if (content.isBlank()) {
            Toast.makeText(requireActivity(), getString(R.string.need_info_for_pass), Toast.LENGTH_SHORT).show()
            return
        } else if (!item.requestFio && (content.length > 9 || content.length < 5 || content.contains(" "))) {
            showCheckNumberAlert()
            return
        }

        // Both callbacks below dismiss this dialog after showing their message.
        val progressDialog = ProgressDialog.show(context, "Запрос пропуска", "Пожалуйста, подождите")
        // cache() lets the order go through when the screen leaves; onDetach drops only its result.
        createPassD = apiController.createPassCompletable(type, content).cache().subscribe({
            showMessageBox(requireActivity(), "Запрос пропуска", "Успешно", Runnable {
                // Does nothing when the host doesn't implement MainActivityListener, since
                // listener then stays null.
                listener?.selectFirstTab()
            })
            progressDialog.tryDismiss()
        }, {
            showMessageBox(requireActivity(), "Запрос пропуска", getString(R.string.create_pass_error))
            progressDialog.tryDismiss()
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivityListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The result needs the activity, so it is dropped with it.
        createPassD?.dispose()
        listener = null
    }

    /**
     * The empty OK handler only closes the dialog, leaving the user on the form to correct the
     * number.
     */
    private fun showCheckNumberAlert() {
        AlertDialog.Builder(requireActivity())
                .setTitle(R.string.error_title)
                .setMessage(getString(R.string.check_number))
                .setPositiveButton(android.R.string.ok) { _, _ -> }
                .setCancelable(true)
                .show()
    }
}
