/*
 * Shows one news row: a 16:9 thumbnail, a title, and an author line that names either the posting
 * user or the category. bind stores the News and fills the views, clearing any earlier image first
 * because holders are reused. onClick then uses that stored item to open either the article
 * details or the author or category page. A positive myguu status selects the user presentation in
 * both bind and openAuthorPage; otherwise the category's name, colour and avatar are used.
 */
package guu.vn.lily.ui.news.page;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.hdodenhof.circleimageview.CircleImageView;

import guu.vn.lily.R;
import guu.vn.lily.base.other.ImageLoaderManager;
import guu.vn.lily.entries.User;
import guu.vn.lily.ui.news.category.Category;
import guu.vn.lily.ui.news.category.CategoryListActivity;
import guu.vn.lily.ui.news.detail.NewDetailsActivity;
import guu.vn.lily.ui.news.entries.News;
import guu.vn.lily.ui.news.myguu.MyGuuActivity;

public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    @BindView(R.id.forum_data_image)
    ImageView forum_data_image;
    @BindView(R.id.forum_data_user_img)
    CircleImageView forum_data_user_img;
    @BindView(R.id.forum_data_title)
    TextView forum_data_title;
    @BindView(R.id.forum_data_author)
    TextView forum_data_author;
    /**
     * The item last passed to bind; onClick and openAuthorPage read it.
     */
    News news;

    public NewsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(News news) {
        this.news = news;
        // A null item leaves every view and listener as it was.
        if (this.news != null) {
            itemView.setOnClickListener(this);
            forum_data_author.setOnClickListener(this);
            forum_data_title.setText(this.news.getTitle());
            // Cancels the pending load and clears the image, so a reused holder doesn't show the
            // previous item's picture when this item has no thumbnail.
            ImageLoaderManager.getInstance().getPicasso().cancelRequest(forum_data_image);
            forum_data_image.setImageDrawable(null);
            // Only the 16:9 variant is loaded; a missing thumbnail or an empty URL leaves the
            // image blank.
            if (this.news.getThumbnail() != null) {
                if (!TextUtils.isEmpty(this.news.getThumbnail().get_16x9())) {
                    ImageLoaderManager.getInstance().getPicasso()
                            .load(this.news.getThumbnail().get_16x9())
                            .fit().centerCrop()
                            .into(forum_data_image);
                }
            }
            if (this.news.getMyguu_status() > 0) {
                forum_data_user_img.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(this.news.getAvatar())) {
                    ImageLoaderManager.getInstance().getPicasso()
                            .load(this.news.getAvatar())
                            .fit().centerCrop()
                            .into(forum_data_user_img);
                } else {
                    // The default avatar is used when the user has no avatar URL.
                    forum_data_user_img.setImageResource(R.drawable.ava_default);
                }
                // HTML puts the user name in bold red after a fixed prefix.
                forum_data_author.setText(Html.fromHtml(String.format("bởi <b><font color=#F44336>%s</font></b>", this.news.getMyguu_name())));

            } else {
                // Cleared first because this holder may still show a user avatar from an earlier
                // item.
                forum_data_user_img.setImageDrawable(null);
                if (!TextUtils.isEmpty(this.news.getCategory_avatar())) {
                    forum_data_user_img.setVisibility(View.VISIBLE);
                    ImageLoaderManager.getInstance().getPicasso()
                            .load(this.news.getCategory_avatar().replace("http://","https://"))
                            .fit().centerCrop()
                            .into(forum_data_user_img);
                } else {
                    forum_data_user_img.setImageDrawable(null);
                    // GONE removes the avatar from the layout, so the row takes no space for it.
                    forum_data_user_img.setVisibility(View.GONE);
                }
                // The colour is placed after '#', so a value such as "F44336" is shown as #F44336.
                forum_data_author.setText(Html.fromHtml(String.format("<b><font color=#%s>%s</font></b>", this.news.getCategory_color(), this.news.getCategory_name()
                )));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the author line opens the author or category page; a tap anywhere else on the
        // row opens the article.
        if (v.getId() == R.id.forum_data_author) {
            openAuthorPage();
        } else {
            Intent i = new Intent(v.getContext(), NewDetailsActivity.class);
            i.putExtra("data", news);
            v.getContext().startActivity(i);
        }
    }

    private void openAuthorPage() {
        if (news.getMyguu_status() > 0) {
            User user = new User();
            user.setUsername(news.getMyguu_username());
            user.setAvatar(news.getAvatar());
            user.setGuu_id(news.getGuu_id());
            user.setName(news.getMyguu_name());
            Intent i = new Intent(forum_data_author.getContext(), MyGuuActivity.class);
            i.putExtra("user", user);
            forum_data_author.getContext().startActivity(i);
        } else {
            // Without a category seoname, nothing is opened.
            if (TextUtils.isEmpty(news.getCategory_seoname()))return;
            Category category = new Category();
            category.setName(news.getCategory_name());
            category.setCatavatar(news.getCategory_avatar());
            category.setCatcolor(news.getCategory_color());
            category.setSeoname(news.getCategory_seoname());
            Intent i = new Intent(forum_data_author.getContext(), CategoryListActivity.class);
            i.putExtra("cate", category);
            forum_data_author.getContext().startActivity(i);
        }
    }
}
