/*
 * Static helpers for an Android activity: they shut the app down, set its window flags, and pick a
 * writable folder path. GetExtractPath first tries a named folder under external storage, creating
 * it if missing. If that fails, it falls back to the app's internal files path. The constructor is
 * private, so every member is reached statically.
 */
package com.eltavan.libraryInterface;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.view.WindowManager;

import java.io.File;

//////////////////////////////////////////////////////////////////////////
// 
//  FileName    : hdUtil.java
//
//////////////////////////////////////////////////////////////////////////

public class hdUtil
{
    ///////////////////////////////////////////////////////////////////////////////////////////
    //          
    //    Method       : hdUtil
    //
    //    Description  : 생성자      
    //
    //    Argument     : Nothing
    //
    //    Return Value : Nothing
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    private hdUtil()
    {        
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   DestroyApplication 
    //
    // Desc  : 어플리케이션을 파괴한다.
    //
    // Input     : Activity - 액티비티
    //        
    // Output    : Nothing 
    //
    //////////////////////////////////////////////////////////////////////
    public static void DestroyApplication( Activity activity )
    {
        // The task is sent to the back and the activity finished before the process is killed, so
        // the window closes first.
        activity.moveTaskToBack( true );                            
        activity.finish();                                            
        android.os.Process.killProcess( android.os.Process.myPid() );  

        ActivityManager am = (ActivityManager)activity.getSystemService( Context.ACTIVITY_SERVICE );

        am.killBackgroundProcesses( activity.getPackageName() );
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   SetDefaultScreenMode 
    //
    // Desc  : 기본 스크린 모드를 설정한다.
    //
    // Input     : Activity - 액티비티 
    //        
    //
    //////////////////////////////////////////////////////////////////////
    public static void SetDefaultScreenMode( Activity activity )
    {
        activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );     // 전체화면 사용
        activity.getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON ); // 슬립모드 없앰
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   GetExtractPath 
    //
    // Desc  : 임시 폴더 경로를 얻는다.
    //
    // Input     : Activity - 액티비티 
    //        
    // Output    : string  
    //
    //////////////////////////////////////////////////////////////////////
    public static String GetExtractPath( Activity activity, String strFolderName )
    {
        // A null result here means external storage is not mounted or the folder could not be
        // created.
        String destFolder = GetSdcardStoragePath( strFolderName );
        
        if( destFolder == null ) 
        {
            destFolder = GetSystemStoragePath( activity );
        }
        return destFolder;
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   GetSystemStoragePath 
    //
    // Desc  : 시스템 경로를 얻는다.
    //
    // Input     : Activity - 액티비티 
    //        
    // Output    : string  
    //
    //////////////////////////////////////////////////////////////////////
    static public String GetSystemStoragePath( Activity activity ) 
    {
        // The path is built from the package name, so package "a.b" gives "/data/data/a.b/files/".
        // The trailing separator matches the external path's format, so callers can append a file
        // name to either.
        return "/data/data/" + activity.getPackageName() + File.separator + "files" + File.separator;
    }    
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   GetSdcardStoragePath
    //
    // Desc  : 스토리지의 경로를 얻는다.
    //
    // Input     : string - 폴더이름
    //        
    // Output    : string  
    //
    //////////////////////////////////////////////////////////////////////
    public static String GetSdcardStoragePath( String szFolderName ) 
    {
        String strRetPath = null;

        // Any state other than mounted, such as removed or read-only, leaves the result null.
        if( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) ) 
        {
            strRetPath = Environment.getExternalStorageDirectory().getAbsolutePath();         
            if( strRetPath != null ) 
            {
                // With an external root of "/sdcard" and folder name "game", this gives
                // "/sdcard/game/".
                strRetPath = strRetPath + File.separator + szFolderName + File.separator;
                File file = new File( strRetPath );
                
                // The short-circuit skips mkdir when the folder already exists. mkdir creates only
                // the last directory level, so a nested folder name with a missing parent makes it
                // fail and the path becomes null.
                if( ( file.exists() == false ) && ( file.mkdir() == false ) )
                {
                    strRetPath = null;
                }
            }
        }
        return strRetPath;
    }    
}
