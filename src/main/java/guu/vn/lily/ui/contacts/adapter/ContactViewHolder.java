/*
 * Shows one contact row and opens its details on tap. bind fills the title, description, address,
 * thumbnail and a category icon from a ContactLily, and keeps the contact for onClick. onClick
 * passes the whole object to ContactDetailsActivity under the "contact_id" extra.
 */
package guu.vn.lily.ui.contacts.adapter;

import android.content.Intent;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.ui.contacts.detail.ContactDetailsActivity;
import guu.vn.lily.ui.contacts.entries.ContactLily;
import guu.vn.lily.ui.contacts.entries.LocationLily;
import guu.vn.lily.utils.Utils;

public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.contact_sym)
    ImageView contact_sym;

    @BindView(R.id.contact_icon)
    ImageView contact_icon;

    @BindView(R.id.contact_title)
    TextView contact_title;

    @BindView(R.id.contact_description)
    TextView contact_description;

    @BindView(R.id.contact_address)
    TextView contact_address;

    ContactLily contact;

    public ContactViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The whole row is clickable, not just one child view.
        itemView.setOnClickListener(this);
    }

    public void bind(ContactLily contact) {
        this.contact = contact;
        // A null contact leaves every view showing what the previous bind set, while the stored
        // contact becomes null.
        if (this.contact != null) {
            contact_title.setText(this.contact.getName());
            contact_description.setText(this.contact.getDescription());
            LocationLily locationLily = this.contact.getLocation();
            // With no location, the address view is cleared, so a recycled holder does not keep
            // the address from its last bind.
            if (locationLily != null){
                contact_address.setText(String.format("Địa chỉ: %s", this.contact.getLocation().getAddress()));
            } else {
                contact_address.setText("");
            }

            // A missing thumbnail or an empty square image URL falls back to the bundled default
            // image; otherwise ImageLoaderManager loads the square image.
            if (this.contact.getThumbnail() != null && !TextUtils.isEmpty(this.contact.getThumbnail().getSquare())) {

                ImageLoaderManager.getInstance().displayImage(contact_icon, this.contact.getThumbnail().getSquare());


            } else {
                contact_icon.setImageDrawable(AppCompatResources.getDrawable(contact_icon.getContext(), R.drawable.image_contact_def));
            }

            // Starts as the gym icon, which covers "gym-yoga-sport" and any type not listed below,
            // since the switch has no default branch.
            int resource = R.drawable.contact_gymyoga;
            switch (contact.getType()) {

                case "benh-vien":
                    resource = R.drawable.contact_benhvien;
                    break;

                case "nha-thuoc":
                    resource = R.drawable.contact_nhathuoc;
                    break;

                case "phong-kham":
                    resource = R.drawable.contact_phongkham;
                    break;

                case "salon":
                    resource = R.drawable.contact_salon;
                    break;

                case "spa":
                    resource = R.drawable.contact_spa;
                    break;
            }

            // The category icon is scaled to 40 dp in both dimensions, converted to pixels for the
            // current screen density before Picasso resizes it.
            int padding = Utils.dp2px(contact_sym.getContext(), 40);
            Picasso.with(contact_sym.getContext())
                    .load(resource)
                    .resize(padding, padding)
                    .into(contact_sym);

        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), ContactDetailsActivity.class);
        // The extra holds the full contact object, not an id. It is the contact from the last
        // bind, so if bind received null, null is sent.
        intent.putExtra("contact_id", contact);
        view.getContext().startActivity(intent);
    }
}
