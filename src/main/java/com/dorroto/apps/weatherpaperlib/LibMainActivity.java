/*
 * Presents the pictures in pics as a swipeable ViewPager with one dot per picture and three
 * weather labels, and opens HowToUseActivity for the selected picture when Apply is tapped. A
 * background thread decodes and crops each picture and appends the bitmap to mBitmapList. It then
 * sends an empty ImageView to mHandler, which appends it to listviews on the main thread and
 * notifies the adapter, so the page count grows while loading runs. When a page is instantiated, a
 * helper thread waits until that position's bitmap exists, then has a main-thread Handler fade it
 * into the view. Selecting a page moves the enabled dot through setCurDot and shifts the labels;
 * tapping a dot selects its page.
 */
package com.dorroto.apps.weatherpaperlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorroto.apps.weatherpaperlib.utils.Utils;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity
 */

public class LibMainActivity extends Activity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Set in onCreate; the loader thread posts through its own screen's handler.
     */
    private Handler mHandler;
    private RelativeLayout viewPagerContainer;
    private Button apply;
    /**
     * Page views in pics order, appended only by mHandler on the main thread; getCount returns its
     * size.
     */
    private List<ImageView> listviews;
    /**
     * Filled by the loader thread and read by page threads; index i holds the cropped bitmap for
     * pics[i], or null when that load ran out of memory.
     */
    private List<Bitmap> mBitmapList;
    /**
     * Used by HowToUseActivity and SettingWallpaper to close this screen after a wallpaper is
     * applied.
     */
    public static LibMainActivity instance;
    private TextView sunny, rain, cloudy;

    /**
     * One dot per picture, taken from the children of the dot row. That layout must have at least
     * pics.length children, or initDots fails.
     */
    private ImageView[] dots;

    // current dot position
    private int currentIndex;

    // data set
    private int[] pics = {R.drawable.clear,
            R.drawable.cloudy,
            R.drawable.fog,
            R.drawable.hail,
            R.drawable.hot,
            R.drawable.rain,
            R.drawable.sleet,
            R.drawable.snow,
            R.drawable.storm,
            R.drawable.sunny
    };

    /**
     * Ten labels, one per picture. onPageSelected shows three neighbouring entries starting at the
     * page index, wrapping back to the start.
     */
    private String[] weaText = {
            "SUNNY",
            "CLEAR",
            "CLOUDY",
            "FOG",
            "HAIL",
            "HOT",
            "RAIN",
            "SLEET",
            "SNOW",
            "STORM"
    };

    /**
     * Passed to setOffscreenPageLimit, so up to three pages on each side of the current one stay
     * attached.
     */
    private static int CACHE_ITEM = 3;
    private static final int SUNNY_POSITION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.main);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPagerContainer = (RelativeLayout) findViewById(R.id.pager_layout);
        apply = (Button) findViewById(R.id.apply);

        listviews = new ArrayList<ImageView>();
        mBitmapList = new ArrayList<>();

        rain = (TextView) findViewById(R.id.rain);
        sunny = (TextView) findViewById(R.id.sunny);
        cloudy = (TextView) findViewById(R.id.cloudy);

        final MyPagerAdapter myAdapter = new MyPagerAdapter();
        // Created on the main thread, so listviews and the adapter are only changed there even
        // though the loader runs on another thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ImageView imageView = (ImageView) msg.obj;
                listviews.add(imageView);
                myAdapter.notifyDataSetChanged();
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                // Bitmaps are decoded and cropped off the UI thread. A picture that throws
                // OutOfMemoryError keeps its page with no bitmap, so pages stay in step with pics.
                for (int pic : pics) {
                    ImageView imageView = new ImageView(LibMainActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Bitmap bitmap = null;
                    try {
                        // Each picture is decoded into a bitmap and then cropped by Utils before
                        // it is stored.
                        bitmap = Utils.imageCrop(Utils.drawable2Bitmap(getResources().getDrawable(pic)));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    // The bitmap is added before its view is sent, so when page i reaches the
                    // adapter, mBitmapList already has at least i + 1 entries.
                    mBitmapList.add(bitmap);
                    // Message.obtain takes a message from the shared pool instead of allocating a
                    // new one.
                    Message msg = Message.obtain();
                    msg.obj = imageView;
                    mHandler.sendMessage(msg);
                }
            }
        };
        thread.start();

        // The dots come from the layout, not from the adapter, so they exist before any page has
        // loaded.
        initDots();

        viewPager.setAdapter(myAdapter);
        viewPager.setOffscreenPageLimit(CACHE_ITEM);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Touches anywhere in the container, including outside the pager's own bounds, are handed
        // to the pager, so a swipe beside the current page still scrolls it.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return viewPager.dispatchTouchEvent(event);
            }
        });

        // Matches the dot that initDots enables, index 0.
        viewPager.setCurrentItem(0);

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LibMainActivity.this, HowToUseActivity.class);

                // currentIndex follows the selected page; pages are in the order of pics.
                int picID = pics[currentIndex];
                intent.putExtra("picID", picID);
                startActivity(intent);
            }
        });

    }

    /**
     * init dots
     */
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        dots = new ImageView[pics.length];

        // set onclick listener
        for (int i = 0; i < dots.length; i++) {
            // add all dot
            dots[i] = (ImageView) ll.getChildAt(i);
            // A disabled dot marks a page that is not current. Only one dot is enabled at a time,
            // starting with index 0 below.
            dots[i].setEnabled(false);

            // set the listener because dot imageview not a button
            dots[i].setOnClickListener(this);
            // The tag stores the dot's page index, which onClick reads back.
            dots[i].setTag(i);
        }

        currentIndex = 0;
        dots[currentIndex].setEnabled(true);
    }

    /**
     * set current point
     */
    private void setCurDot(int positon) {

        // Returns early for out-of-range positions and for the current one. Without the equality
        // check, enabling and then disabling the same dot would leave no dot enabled.
        if (positon < 0 || positon > dots.length - 1
                || currentIndex == positon) {
            return;
        }

        dots[positon].setEnabled(true);
        dots[currentIndex].setEnabled(false);

        currentIndex = positon;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer index stored by initDots.
        int tag = (Integer) v.getTag();
        // Shows that dot's page; onPageSelected then moves the dot highlight.
        viewPager.setCurrentItem(tag);
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // set dots
            setCurDot(position);

            // current is one past position, so the labels show weaText at position, position + 1
            // and position + 2, wrapping past the end. With ten labels, position 8 shows entries
            // 8, 9 and 0, and position 9 shows 9, 0 and 1.
            int current = position + 1;
            if (current + 1 < weaText.length) {
                rain.setText(weaText[current - 1]);
                sunny.setText(weaText[current]);
                cloudy.setText(weaText[current + 1]);
            } else if (current < weaText.length) {
                rain.setText(weaText[current - 1]);
                sunny.setText(weaText[current]);
                cloudy.setText(weaText[0]);
            } else {
                rain.setText(weaText[current - 1]);
                sunny.setText(weaText[0]);
                cloudy.setText(weaText[1]);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redraws the container on every scroll step while the pager moves.
            if (viewPagerContainer != null) {
                viewPagerContainer.invalidate();
            }
        }
    }


    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Grows as mHandler appends loaded pages; notifyDataSetChanged makes the pager read
            // the new count.
            return listviews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by the view itself, which instantiateItem returns as the page
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same ImageView object is reused each time this position is instantiated again
            // after destroyItem removed it.
            final ImageView imageView = listviews.get(position);
            // Fades the bitmap in over 200 ms.
            final FadeInBitmapDisplayer displayer = new FadeInBitmapDisplayer(200);

            // Adapts the ImageView to the image loader's ImageAware so the displayer can set the
            // bitmap. setImageDrawable is ignored, and setImageBitmap forwards to the view.
            final ImageAware imageAware = new ImageAware() {

                @Override
                public int getWidth() {
                    return imageView.getWidth();
                }

                @Override
                public int getHeight() {
                    return imageView.getHeight();
                }

                @Override
                public ViewScaleType getScaleType() {
                    return ViewScaleType.FIT_INSIDE;
                }

                @Override
                public View getWrappedView() {
                    return imageView;
                }

                @Override
                public boolean isCollected() {
                    return true;
                }

                @Override
                public int getId() {
                    return imageView.getId();
                }

                @Override
                public boolean setImageDrawable(Drawable drawable) {
                    return false;
                }

                @Override
                public boolean setImageBitmap(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                    return false;
                }
            };
            // Created inside instantiateItem, which the pager calls on the main thread, so the
            // display step runs there.
            final Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The bitmap is looked up by page position; listviews and mBitmapList grow in
                    // step.
                    displayer.display(mBitmapList.get(position), imageAware, LoadedFrom.DISC_CACHE);
                }
            };

            // wait until the bitmap for this page has been loaded, then display it
            new Thread() {
                @Override
                public void run() {
                    // Checks the list size, which the loader thread grows. If the bitmap is not
                    // ready yet, the loop below polls the size without sleeping until it is, then
                    // posts once.
                    if (imageView != null && position < mBitmapList.size()) {
                        // The handler does not read the message code; any message triggers the
                        // display.
                        handler.sendEmptyMessage(6);
                    } else {
                        while (true) {
                            if (imageView != null && position < mBitmapList.size()) {
                                handler.sendEmptyMessage(6);
                                break;
                            }
                        }
                    }

                }
            }.start();

            // Attaches the page view to the pager; destroyItem detaches it again.
            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in listviews with its bitmap and is added back when
            // the page returns.
            container.removeView((View) object);
        }


    }

}
