/*
 * Lists soil test labs in a RecyclerView, with each row showing the lab's name, contact number,
 * address and area. Each field's TextView is hidden when its value equals the empty string and is
 * shown with the text otherwise. The ViewHolder looks up the four TextViews once when it is
 * created, and binding only sets their text and visibility. The listener passed in is stored on
 * the adapter.
 */
package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.fragment.SoilTestLabFragment
import ample.kisaanhelpline.pojo.SoilTestLabBean
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class SoilTestLabAdapter(
    private val mContext: Context,
    arrayList: ArrayList<SoilTestLabBean>,
    listner: SoilTestLabFragment.Listner
) : RecyclerView.Adapter<SoilTestLabAdapter.ViewHolder>() {

    private val arrayList: ArrayList<SoilTestLabBean>
    internal var listner: SoilTestLabFragment.Listner

    init {
        this.listner = listner
        this.arrayList = arrayList
    }

    /**
     * The row is inflated against the parent but not attached to it, because RecyclerView adds it
     * itself.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.soil_test_lab_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // Visibility is set in both branches because holders are reused: a name view hidden for a
        // lab with no name must be shown again when the holder binds a lab that has one.
        if(arrayList.get(i).laboratory_name.equals("")){
            viewHolder.tvLabName.visibility = View.GONE
        }else {
            viewHolder.tvLabName.visibility = View.VISIBLE
            viewHolder.tvLabName.setText(arrayList.get(i).laboratory_name)
        }
        if(arrayList.get(i).contact_number.equals("")){
            viewHolder.tvContact.visibility = View.GONE
        }else {
            viewHolder.tvContact.visibility = View.VISIBLE
            viewHolder.tvContact.setText(arrayList.get(i).contact_number)
        }

        if(arrayList.get(i).address.equals("")){
            viewHolder.tvAddress.visibility = View.GONE
        }else {
            viewHolder.tvAddress.visibility = View.VISIBLE
            viewHolder.tvAddress.setText(arrayList.get(i).address)
        }

        // The same rule applies to area. A lab with all four fields empty binds to a row with all
        // four text views gone.
        if(arrayList.get(i).area.equals("")){
            viewHolder.tvArea.visibility = View.GONE
        }else {
            viewHolder.tvArea.visibility = View.VISIBLE
            viewHolder.tvArea.setText(arrayList.get(i).area)
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvLabName: TextView
        var tvArea: TextView
        var tvContact: TextView
        var tvAddress: TextView

        init {
            tvLabName = view.findViewById(R.id.tvLabName)
            tvArea = view.findViewById(R.id.tvArea)
            tvContact = view.findViewById(R.id.tvContact)
            tvAddress = view.findViewById(R.id.tvAddress)
            view.setTag(view)
        }
    }
}
