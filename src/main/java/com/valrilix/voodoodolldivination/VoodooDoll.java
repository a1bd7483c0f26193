package com.valrilix.voodoodolldivination;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.ybq.android.spinkit.style.FadingCircle;

import java.util.LinkedList;

import jp.hitting.reviewmanager.ReviewPromptManager;

//classe di controllo della main activity.
public class VoodooDoll extends AppCompatActivity {

    /**
     * Static so one looping background player outlives this instance; onStart creates it only when
     * null, and onPause stops, releases and clears it.
     */
    public static MediaPlayer mediaPlayerGlobal ;//campo globale  riproduttore audio background
    public static MediaPlayer mediaPlayerHurt;//campo globale riproduttore adui spillo

    private ImageViewCanvas voodooDoll;
    private ConstraintLayout parentDoll;//layout che contiene la doll e gli spilli
    /**
     * A pixel counts as part of the doll when any RGB channel is above 15. For example, (10,12,20)
     * passes on blue, while (5,5,5) is rejected.
     */
    private int soglia=15;//soglia per la percezione del pixel
    //implementiamo variabile con drawable dinamici.
    private int idDrawableSpillo= R.drawable.spillorotate1;//cambio drawabl dello spillo
    /**
     * Tracked so onStart can remove every pin when the doll changes.
     */
    private LinkedList<ImageView> spilli =new LinkedList<>();//lista di spilli
    private static AdsInitializer.AppOpenAdManager appOpenAdManager;

    //WIDTH E HEIGHT SONO LE DIMENSIONI PER GLI SPILLI
    private static final int WIDTH=300;
    private static final int HEIGHT=300;

    //dimensioni della view
    int width;
    int height;

    //override del metodo onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ProgressBar progressBar=findViewById(R.id.spin_kit);
        FadingCircle fadingCircle= new FadingCircle();
        progressBar.setIndeterminateDrawable(fadingCircle);

        if(mediaPlayerHurt!=null){
            mediaPlayerHurt.release();
        }
        mediaPlayerHurt=MediaPlayer.create(this, R.raw.sound_spillo);//settiamo la canzone dello spillo
        voodooDoll=findViewById(R.id.voodooDoll);//find the dependency by the view by the id of the xml
        parentDoll =findViewById(R.id.parentConstraint);
        // Shows the doll already applied; a pending change is handled in onStart.
        voodooDoll.setImageDrawable(getResources().getDrawable(ObjectModel.getCurrentDrawable()));//impostiamo la drawble

        //verifichiamo la connessione a internet con un thread a parte
        synchronized (InternetCheck.sync){
            try{
                // Holding sync before the thread starts means its notifyAll cannot run until this
                // wait releases the lock. The UI thread blocks until the lookup ends.
                InternetCheck.checkStatus();
                InternetCheck.sync.wait();
            }catch(InterruptedException e){
                e.printStackTrace();
            }
            if(!InternetCheck.isInternetAvailable()){
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
                // This finishes the activity, and the rest of onCreate does not run.
                this.onBackPressed();
                return;
            }
        }

        new AdsInitializer().inizializeIfNeeded(this);

        appOpenAdManager = new AdsInitializer.AppOpenAdManager(this);
        appOpenAdManager.fetchAd(this);//fetcho l'annuncio

        AdsInitializer.LinearLayoutAds linear= findViewById(R.id.main_banner);

        new AdsInitializer().createBanner(this, linear, R.string.main_banner);

        voodooDoll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return addSpillo(v, event);
            }
        });

        // width and height stay 0 until the first layout. The listener stays registered, so they
        // follow every later layout change.
        ViewTreeObserver vto =  voodooDoll.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = voodooDoll.getWidth();
                height = voodooDoll.getHeight();
            }
        });

        openReviewManager();
    }

    /**
     * Repeats the blocking connectivity check, then asks for a store review.
     */
    private void openReviewManager() {
        synchronized (InternetCheck.sync) {
            try {
                InternetCheck.checkStatus();
                InternetCheck.sync.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!InternetCheck.isInternetAvailable()) {
                Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
                this.onBackPressed();
                return;
            }
        }
        //qui andiamo avviare la recensione.
        ReviewPromptManager.INSTANCE.setUsesUntilPrompt(1);
        ReviewPromptManager.INSTANCE.launched(this);
        ReviewPromptManager.INSTANCE.showReviewPrompt(this, new ReviewPromptManager.PromptListener() {
            @Override
            public void onComplete() {
                Log.d("REVIEW","complete");
            }
            @Override
            public void onSuccess() {
                Log.d("REVIEW","success");
            }
            @Override
            public void onFailure(Exception e) {
                Log.d("REVIEW","failure");
            }
        });
    }
    //override del metodo onStart.
    @Override
    protected void onStart() {
       super.onStart();
       // On a new doll, the old pins are removed because their positions belong to the previous
       // image. The choice is then marked as current, so it is applied once.
       if (ObjectModel.getCurrentDrawable() != ObjectModel.getChangeDrawable()) {
           voodooDoll.setImageDrawable(getResources().getDrawable(ObjectModel.getChangeDrawable()));
           for (ImageView spillo : spilli) {
               parentDoll.removeView(spillo);
           }
           spilli.clear();
           ObjectModel.setCurrentDrawable(ObjectModel.getChangeDrawable());
       }
        try {
            // Keeps a single looping player; after onPause clears it, the music restarts from the
            // beginning.
            if (mediaPlayerGlobal!= null) {
                return;
            }
            mediaPlayerGlobal =MediaPlayer.create( this, R.raw.background);
            mediaPlayerGlobal.setLooping(true);
            mediaPlayerGlobal.start();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // A stopped MediaPlayer cannot start again without prepare, so it is released, dropped
            // and recreated in onStart. The catch also covers a null player.
            mediaPlayerGlobal.stop();
            mediaPlayerGlobal.release();
            mediaPlayerGlobal=null;
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }



    /*
        Metodo di controllo se nel punto toccato il pixel del drawable non e quasi nero, quindi se si puo mettere lo spillo.
        x ed y sono le coordinate del tocco sulla view, riportate sulla bitmap in base alla larghezza ed altezza della view della doll.
        Sceglie anche il drawable dello spillo in base al quadrante toccato.
     */
    private boolean isShowSpillo(int x, int y){
        // Maps view coordinates to bitmap pixels. With a 600 px view and a 300 px bitmap, scaleX
        // is 0.5, so a touch at x=400 reads pixel 200.
        float imageWidth = width;
        float imageHeight =height;
        Log.d("imageWidth >>>",""+imageWidth);
        Log.d("imageHeight >>>",""+imageHeight);
        // Requires the doll drawable to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) voodooDoll.getDrawable()).getBitmap();
        float scaleX = bitmap.getWidth() / imageWidth;
        float scaleY = bitmap.getHeight() / imageHeight;
        Log.d("bitmap.getWidth() >>>",""+(float) bitmap.getWidth());
        Log.d("bitmap.getHeight() >>>",""+(float) bitmap.getHeight());
        Log.d("scaleX >>>",""+scaleX);
        Log.d("scaleY >>>",""+scaleY);
        int genX=(int)(x * scaleX);
        int genY=(int)(y * scaleY);
        Log.d("gen x >>>",""+genX);
        Log.d("gen y >>>",""+genY);
        // Clamps to 0..size-1 so getPixel stays inside the bitmap.
        if(genX>=bitmap.getWidth()){
            genX=bitmap.getWidth()-1;
        }else if(genX<0){
            genX=0;
        }
        if(genY>=bitmap.getHeight()){
            genY=bitmap.getHeight()-1;
        }else if(genY<0){
            genY=0;
        }
        // Picks the pin image by quadrant, x split at half the bitmap width, y at half its height:
        // bottom-right 4, top-right 3, bottom-left 1, top-left 2. The field is set even when the
        // pixel is then rejected.
        if(genX>=bitmap.getWidth()/2){
            if(genY>=bitmap.getHeight()/2){
                idDrawableSpillo=R.drawable.spillorotate4;
            }else{
                idDrawableSpillo=R.drawable.spillorotate3;
            }

        }else{
            if(genY>=bitmap.getHeight()/2){
                idDrawableSpillo=R.drawable.spillorotate1;
            }else{
                idDrawableSpillo=R.drawable.spillorotate2;
            }
        }
        int pixel = bitmap.getPixel(genX, genY);
        int redValue = Color.red(pixel);
        int blueValue = Color.blue(pixel);
        int greenValue = Color.green(pixel);
        Log.d("redValue >>>",""+redValue);
        Log.d("blueValue >>>",""+blueValue);
        Log.d("greenValue >>>",""+greenValue);
        if(redValue>soglia||blueValue>soglia||greenValue>soglia){ // il pixel non e quasi nero
            return true;
        }
        return false;
    }

    /**
     * Aggiunge uno spillo nel punto toccato, al rilascio del dito, se il pixel della doll lo consente.
     */
    public boolean addSpillo(View v, MotionEvent event){
        // A pin is placed only on finger release; every other action returns false.
        if(event.getAction()==MotionEvent.ACTION_UP){
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WIDTH, HEIGHT);
            float x=event.getX();
            float y=event.getY();
            if(isShowSpillo((int)x,(int)y)){
                Log.d("click x >>>",""+x);
                Log.d("click y >>>",""+y);
                // The same player is restarted for each pin.
                mediaPlayerHurt.start();
                ImageView image = new ImageView(this);
                image.setImageDrawable(getResources().getDrawable(idDrawableSpillo));
                // Moving back by half of WIDTH and HEIGHT centres the pin on the touch point.
                image.animate()
                        .x(x-WIDTH/2)
                        .y(y-HEIGHT/2);
                spilli.add(image);
                parentDoll.addView(image, lp);
                return true;
            }
        }
        return false;
    }

    public void openDollChooser(View v){
        Intent intent= new Intent(VoodooDoll.this, MoreDolls.class);
        startActivity(intent);
    }

    public void openInfo (View v){
        Intent intent= new Intent(VoodooDoll.this, Info.class);
        startActivity(intent);
    }
}
