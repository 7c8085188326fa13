/*
 * Header row of the contacts list with six category shortcuts; clicking one opens
 * ContactCategoryActivity for that category. The adapter passes the current device location in
 * through bind. When a location is known, onClick adds its latitude and longitude to the intent as
 * extras.
 */
package guu.vn.lily.ui.contacts.adapter;

import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import guu.vn.lily.R;
import guu.vn.lily.ui.contacts.detail.ContactCategoryActivity;

public class ContactHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.contact_header_pkham)
    View contact_header_pkham;

    @BindView(R.id.contact_header_bvien)
    View contact_header_bvien;

    @BindView(R.id.contact_header_nhathuoc)
    View contact_header_nhathuoc;

    @BindView(R.id.contact_header_gym)
    View contact_header_gym;

    @BindView(R.id.contact_header_salon)
    View contact_header_salon;

    @BindView(R.id.contact_header_spa)
    View contact_header_spa;

    Location location;


    /**
     * Binding must come before the listeners are set, since the view fields stay null until
     * ButterKnife.bind fills them.
     */
    public ContactHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        contact_header_pkham.setOnClickListener(this);
        contact_header_bvien.setOnClickListener(this);
        contact_header_nhathuoc.setOnClickListener(this);
        contact_header_gym.setOnClickListener(this);
        contact_header_salon.setOnClickListener(this);
        contact_header_spa.setOnClickListener(this);
    }

    /**
     * Only stores the location, which is read later when a shortcut is clicked; a null value
     * leaves the coordinates out of the intent.
     */
    public void bind(Location location) {
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        String type = "";
        String name = "";
        // Maps the clicked view to a category slug, sent as "type", and a display name, sent as
        // "name". The listener is registered only on these six views, so one case matches each
        // click.
        switch (view.getId()) {
            case R.id.contact_header_bvien:
                type = "benh-vien";
                name = "Bệnh viện";
                break;
            case R.id.contact_header_gym:
                type = "gym-yoga-sport";
                name = "Phòng gym";
                break;
            case R.id.contact_header_nhathuoc:
                type = "nha-thuoc";
                name = "Nhà thuốc";
                break;
            case R.id.contact_header_pkham:
                type = "phong-kham";
                name = "Phòng khám";
                break;
            case R.id.contact_header_salon:
                type = "salon";
                name = "Salon";
                break;
            case R.id.contact_header_spa:
                type = "spa";
                name = "Spa";
                break;
        }
        Intent intent = new Intent(view.getContext(), ContactCategoryActivity.class);
        intent.putExtra("type" , type);
        intent.putExtra("name" , name);
        if (location != null){
            intent.putExtra("latitude" , location.getLatitude());
            intent.putExtra("longitude" , location.getLongitude());
        }

        view.getContext().startActivity(intent);
    }
}
