/*
 * Checks the app license, unpacks the bundled resource zip to storage when needed, and then hands
 * over to the FireBusters activity. onCreate resolves the two static paths, may check free space,
 * and builds the LicenseChecker. The callback's allow path calls initialize. initialize runs a
 * worker thread that compares the one-byte version stamp in finish.txt with m_nVersionCode and
 * extracts the zip again when they differ. It then posts back through mHandler to close the
 * progress dialog, finish, and start the game. Each error dialog built by CreateErrorDialog ends
 * the activity when confirmed.
 */
package com.eltavan.firebusters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.eltavan.libraryInterface.hdUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Intro extends Activity{
    public static final String TAG = Intro.class.getSimpleName();
    /**
     * When false, onCreate skips the license check and calls initialize directly.
     */
    private boolean m_bLVLCheck = true;

    private LicenseChecker mChecker;
    
    private final static String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private String resMsg;
    ProgressDialog mProgress;

    private LicenseCheckerCallback mLicenseCheckerCallback;
    // Generate 20 random bytes, and put them here.
    private static final byte[] SALT = new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    
    /**
     * Stamp written to finish.txt after a complete unzip; raising it makes FinishFileRead return 0
     * on the next launch, so resources are extracted again.
     */
    public static final byte  m_nVersionCode = 11;
    public static final String  PackingResourceFileName = "res.zip";

    /**
     * In megabytes, compared with the free space that CheckRemainStorage computes for the data
     * directory.
     */
    public static final int RequiredStorageSize = 180;
    
    /**
     * Static paths set in onCreate; the worker thread and the file helpers read them, so onCreate
     * must set them before initialize runs.
     */
    public static String  mResourcePath = null;
    public static String  mFilePath = null;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class; the
     * worker thread posts its UI steps here.
     */
    public static final Handler mHandler = new Handler(); 
    
    public void onCreate(Bundle savedInstanceState)
    {   
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        
         hdUtil.SetDefaultScreenMode(this);
         mResourcePath = hdUtil.GetExtractPath(this, FireBusters.class.getSimpleName());
         mFilePath = hdUtil.GetSystemStoragePath(this);
        
         // If the storage directory cannot be created, onCreate returns before any checker or
         // dialog exists, and the intro layout stays on screen.
         File dir = new File(mFilePath);
         if(!dir.exists()){
             if(dir.mkdir() == false){
                 return;
             }
         }
         
         // Free space is checked only when the extract path and the storage path are equal.
         if(mFilePath.equals(mResourcePath))
         {
             if(CheckRemainStorage() == false)
             {
                 resMsg = "게임 설치 용량이 부족 합니다. 게임을 종료 합니다.";
                 // showDialog(0) reaches onCreateDialog, which reads resMsg, so the message has to
                 // be set first.
                 showDialog(0);
                 return;
             }
         }
         
         String android_id = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID); 
         mLicenseCheckerCallback = new MyLicenseCheckerCallback();

         // Construct the LicenseChecker with a policy.
         mChecker = new LicenseChecker(
             this, new ServerManagedPolicy(this,
                 new AESObfuscator(SALT, getPackageName(), android_id)),
                 BASE64_PUBLIC_KEY);

        if(m_bLVLCheck)
             doCheck();
        else
           initialize();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The checker is not created when onCreate returns early
        if (mChecker != null)
            mChecker.onDestroy();
    }

    private void doCheck() {
         setProgressBarIndeterminateVisibility(true);
         // The answer arrives later on mLicenseCheckerCallback, which decides whether initialize
         // runs.
         mChecker.checkAccess(mLicenseCheckerCallback);
    }
    
    public void RetrydoCheck() {
        doCheck();       
   }
    
    /**
     * The dialog cannot be cancelled, and its only button dismisses it and finishes the activity,
     * so every message shown this way ends the intro.
     */
    private AlertDialog CreateErrorDialog(String strTitle, String strMessage){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(strTitle); 
        builder.setMessage(strMessage);
        builder.setCancelable(false);

        builder.setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        return builder.create();
    }

    private void PopLVLError(String strTitle, String strMessage){
        CreateErrorDialog(strTitle, strMessage).show();
    }

    /**
     * Dialog 0 tells that the storage is short, and closes the activity as PopLVLError does.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        return CreateErrorDialog("", resMsg);
    }
    
    
  /**
   * The name is appended to mFilePath with no separator added. A write failure is only logged, so
   * the next launch finds no matching stamp and extracts again.
   */
  private void FinishFileWrite(){
         
      try {
          File UserFile = new File(mFilePath + "finish.txt");
          FileOutputStream fout = new FileOutputStream(UserFile);

          byte[] bytes = new byte[1];
          bytes[0] = m_nVersionCode;
          fout.write(bytes, 0, 1);
          fout.close();

      }
      catch (IOException e){
           Log.w(TAG, "FinishFileWrite error");
          e.printStackTrace();
      }
  }

  /**
   * Returns 1 only when the first byte of finish.txt equals m_nVersionCode, and 0 otherwise; a
   * missing file gives 0 through the catch. A stored 10 against version 11 also gives 0.
   */
  private byte FinishFileRead(){

      byte matchFlag = 0;
      try {
          File UserFile = new File(mFilePath + "finish.txt");
          FileInputStream fin = new  FileInputStream(UserFile);
          byte[] bytes = new byte[1];
          // On an empty file, read returns -1 and bytes[0] stays 0, which differs from the version
          // stamp, so the result is 0.
          fin.read(bytes, 0, 1);
          fin.close();

          if(bytes[0] != m_nVersionCode)
              matchFlag = 0;
          else
              matchFlag = 1;
      }
      catch (IOException e){
          Log.w(TAG, "FinishFileRead error");
          e.printStackTrace();
          matchFlag = 0;
      }

      return matchFlag;
  }


    /**
     * Each entry is flattened into dest by keeping only the text after its last '/', so
     * "img/a.png" becomes dest/a.png. If dest cannot be created, the method returns without
     * writing the stamp.
     */
    public void unzip(InputStream is, File dest) throws IOException {

        if(!dest.exists()){
            if(dest.mkdir() == false){
                return;
            }
        }

        if (!dest.isDirectory()) {
            throw new IOException("Invalid Unzip destination " + dest);
        }

        ZipInputStream zip = new ZipInputStream(is);
        ZipEntry ze = null;

        while ((ze = zip.getNextEntry()) != null) {
            String fName = ze.getName();

            int pos = fName.lastIndexOf("/");
            if(pos != -1)
                fName = fName.substring(pos + 1);

            String path = dest.getAbsolutePath() + File.separator + fName;
            Log.w(TAG, path);

            if(ze.getName().indexOf("/") != -1){
                File unzipFile = new File (path);
                File unzipFileDir = unzipFile.getParentFile();
                if (!unzipFileDir.exists() && !unzipFileDir.mkdirs()) {
                    throw new IOException("Unable to create folder " + unzipFileDir);
                }
            }

            FileOutputStream fout = new FileOutputStream(path);
            byte[] bytes = new byte[1024];
            int count;
            // Copies the current entry in 1024-byte chunks until read returns -1 at the end of
            // that entry.
            for(count = zip.read(bytes); count != -1; count = zip.read(bytes))
                 fout.write(bytes, 0, count);
            zip.closeEntry();
            fout.close();
        }
        zip.close();

        // The stamp is written only after every entry is copied; any exception above skips it, so
        // a partial extraction is retried on the next launch.
        FinishFileWrite();
    }
    
    public void initialize(){
        
         // A modal, non-cancelable spinner stays up until the posted runnable dismisses it.
         mProgress = ProgressDialog.show(this, "", "Loading...", true, false);
         
         new Thread(new Runnable(){
             @Override
             public void run() {
                 // 0 means no matching version stamp, so old files are cleared and the zip is
                 // unpacked again.
                 if(FinishFileRead() == 0)
                 {
                     InputStream is = null;
                     try{
                         File dir = new File(mResourcePath);

                        // DeleteDirectory removes the directory's direct children and then the
                        // directory itself; unzip recreates it.
                        DeleteDirectory(dir);
                         is = getAssets().open(PackingResourceFileName);  
                         unzip(is, dir);
                       } catch (IOException e){
                         e.printStackTrace();
                       }
                 }else {
                      try {
                             // With nothing to extract, the thread waits one second before handing
                             // over.
                             Thread.sleep(1000);
                          } catch (InterruptedException e) {}
                 }

                 // Dismissing the dialog and starting an activity are UI work, so they go through
                 // mHandler; because finish comes first, Intro is not left under the game on the
                 // back stack.
                 mHandler.post (new Runnable () {
                         public void run () {
                             mProgress.dismiss();
                             finish();
                             startActivity(new Intent(Intro.this, FireBusters.class));
                         }
                 });
              }

          }).start();
             
    }
    
    /**
     * Every callback method returns at once if the activity is already finishing.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        
        public void allow(int policyReason) {
            if (isFinishing()) {
                return;
            }
            initialize();
        }
 
        public void dontAllow(int policyReason) {
            if (isFinishing()) {
                return;
            }
            
            AlertDialog.Builder builder = new AlertDialog.Builder(Intro.this);
            // RETRY offers to run doCheck again, or to finish on the negative button.
            if (policyReason == Policy.RETRY) {
                builder.setTitle("NETWORK ERROR");
                builder.setMessage("RETRY?");
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        doCheck();
                    }
                 });
                
               builder.setNegativeButton(android.R.string.no,  new DialogInterface.OnClickListener() {                   
                  public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                      finish();
                  }
               });
                
              
            } else {
            	 // NOT_LICENSED shows a warning whose OK button finishes; for any other reason,
            	 // the builder is shown with no title, message or buttons set.
            	 if (policyReason == Policy.NOT_LICENSED) {
                     	builder.setTitle("WARNING"); 
                       builder.setMessage("NOT LICENSED");
                       builder.setCancelable(false);

                       builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                               dialog.dismiss();
                               finish();
                               // After to finish will call onDestroy()
                           }
                       });
            	}
           }
            
            builder.create().show();
        }
        
        public void applicationError(int errorCode) {
            if (isFinishing()) {
                return;
            }            
            // The formatted application_error text is only logged; the user sees the dialog chosen
            // below.
            String result = String.format(getString(R.string.application_error), errorCode);
            Log.e("LVL", result);
            
            
            // Codes 1 to 3 get specific messages and any other code gets a generic one; all of
            // them go through PopLVLError, so confirming ends the activity.
            switch (errorCode) {
                case 1:
                	PopLVLError("Local error", "The application requested a license check for a package that is not installed on the device");
                    break;
                case 2:
                	PopLVLError("Local error", "The application requested a license check for a package whose UID (package, user ID pair) does not match that of the requesting application");
                    break;
                case 3:
                	PopLVLError("Server error", " The application (package name) was not recognized by Google Play");
                    break;
                default:
                	PopLVLError("Error", "Not defined error");
                          
            }
            
        }

    }     
    
    
    /**
     * Deletes only the direct children, then the directory; dir.delete returns false if a child
     * could not be removed, such as a non-empty subdirectory.
     */
    private boolean DeleteDirectory(File dir) {
  
        File[] arrFiles = dir.listFiles();
  
        for(int i=0; i< arrFiles.length; i++) 
            arrFiles[i].delete();
  
        return dir.delete();
     }
    
    /**
     * Uses a marker file in app-private storage: the first call creates it, and while it holds '1'
     * the method returns true whatever the free space. Only a call without the marker compares
     * free space with RequiredStorageSize.
     */
    private boolean CheckRemainStorage()
    {
        FileInputStream fis;
        boolean bMarkerFound = false;
        try {
            fis = openFileInput("ilhwan47.sav");     
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fis.close();
            
            // An empty file gives a zero-length buffer, so buffer[0] throws; the catch then leaves
            // the marker as not found.
            if(buffer[0] == '1')
                bMarkerFound = true;
        }
        catch(Exception e){}
        
        if(bMarkerFound == false)
        {
            try {
                byte[] pBuffer = {'1'};
                FileOutputStream fos = openFileOutput("ilhwan47.sav", Context.MODE_PRIVATE);
                fos.write(pBuffer);
                fos.close();
            } catch (Exception e) {}
        }

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Converts bytes to whole megabytes: 50,000 available blocks of 4096 bytes are 204,800,000
        // bytes, or 195 MB, which passes the 180 MB limit.
        long lFreeSize = (availableBlocks * blockSize) / 1024 / 1024;
        
        if(bMarkerFound)
            Log.v("ilhwan47", "ilhwan47.sav true");
        else
            Log.v("ilhwan47", "ilhwan47.sav false");
        
        return bMarkerFound || lFreeSize >= RequiredStorageSize;
    }
}
