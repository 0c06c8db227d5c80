package com.eltavan.libraryInterface;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

//////////////////////////////////////////////////////////////////////////
// 
//  FileName    : hdSoundPlayer.java
//
//////////////////////////////////////////////////////////////////////////

public class hdSoundPlayer
{
    /**
     * At most four MediaPlayer sounds play at once. When all four channels are busy, a play
     * request returns 0.
     */
    public static final int MediaPlayer_ChannelCount = 4;                   // 플레이어 채널 수
    /**
     * Size cap in bytes (1024000, about 1000 KiB) for sounds loaded into the SoundPool. Larger
     * files are logged and not loaded.
     */
    public static final int SoundPool_LimitLoadSize = 1024000;                        // 사운드 풀로 로드할 최대 사이즈
        
    static final String     TAG = hdSoundPlayer.class.getSimpleName();
    
    private Context         m_context = null;                                       // 메인 컨텍스트
    private AudioManager    m_audioManager;                                         // 사운드 매니저
    
    /**
     * The volume ratios are multiplied by the system music-volume ratio in AdjustSoundVolume.
     */
    private float           m_fBGMVolume = 1.0f;                                    // 배경음 볼륨 비율
    private boolean         m_bBGMEnable = true;                                    // 배경 사운드 활성화 유무
    private float           m_fEFMVolume = 1.0f;                                    // 효과음 볼륨 비율
    private boolean         m_bEFMEnable = true;                                    // 효과음 사운드 활성화 유무
    
    private hdMediaPlayer[] m_hdMediaPlayer = new hdMediaPlayer[MediaPlayer_ChannelCount];   // 미디어 플레이어    
    private hdSoundPool     m_hdSoundPool = null;                                   // 사운드 풀
    
    /**
     * Singleton. The first CreateInstance call fixes the context, and GetInstance returns null
     * before that call.
     */
    private static hdSoundPlayer m_instance = null;
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   hdSoundPlayer 
    //
    // Desc  : 생성자
    //
    // Input     : context - 컨텍스트  
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    protected hdSoundPlayer( Context context )
    {
        m_context = context;
        m_audioManager = (AudioManager)m_context.getSystemService( Context.AUDIO_SERVICE );
        
        Init(); 
    }
      
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   CreateInstance 
    //
    // Desc  : 인스턴스 생성 함수
    //
    // Input     : context - 컨텍스트  
    //        
    // Output    : hdSoundPlayer - 생성된 사운드 
    //
    //////////////////////////////////////////////////////////////////////
    public static hdSoundPlayer CreateInstance( Context context )
    {
        if( m_instance == null )
        {
            m_instance = new hdSoundPlayer( context );
        }
        
        return m_instance;
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   GetInstance 
    //
    // Desc  : 인스턴스 얻기
    //
    // Input     : Nothing  
    //        
    // Output    : hdSoundPlayer - 생성된 사운드 
    //
    //////////////////////////////////////////////////////////////////////
    public static hdSoundPlayer GetInstance() 
    {
        return m_instance;
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   Init 
    //
    // Desc  : 초기화를 진행한다. 
    //
    // Input     : Nothing  
    //        
    // Output    : Nothing 
    //
    //////////////////////////////////////////////////////////////////////
    private void Init() 
    {
        m_hdSoundPool = new hdSoundPool( m_context );
    
        for( int i = 0; i < MediaPlayer_ChannelCount; i++ )
        {
            m_hdMediaPlayer[i] = new hdMediaPlayer( m_context );
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   GetResourceID
    //
    // Desc  : 리소스의 아이디를 얻는다.     
    //
    // Input     : String - 아이디   
    //        
    // Output    : Int - 리소스 
    //
    //////////////////////////////////////////////////////////////////////
    private int GetResourceID( String strFilePath ) 
    {
        return 0;
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   LoadSoundFile 
    //
    // Desc  : 사운드 리소스 정보를 로드한다.
    //
    // Input     : strFilePath - 사운드 경로
    //             bFilePath - 파일 경로 여부 (false 이면 리소스)
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void LoadSoundFile( String strFilePath, boolean bFilePath ) 
    {        
        File file;        
        // The extension is replaced with ".hgg". For example, "bgm.ogg" becomes "bgm.hgg" and
        // "a.b.ogg" becomes "a.b.hgg". A path without a dot makes lastIndexOf return -1, and
        // substring then throws.
        String strSoundPath = strFilePath.substring( 0, strFilePath.lastIndexOf(".") ) + ".hgg";
    
        if( bFilePath ) 
        {    
           file = new File( hdNativeInterface.m_resourcePath + strSoundPath );

           // For a missing file, length() is 0, so the file passes the size check.
           if( file.length() < SoundPool_LimitLoadSize ) 
           {   
               m_hdSoundPool.LoadSoundFile( strSoundPath );      
           } 
           else 
           {        
               Log.d(TAG, strSoundPath + " : SoundPool Resource's Size Is Big!" );    
           }
        } 
        else 
        {  
            int nResourceID = GetResourceID( strSoundPath );   
            
            if( nResourceID != 0 ) 
            {
                InputStream inputStream = m_context.getResources().openRawResource( nResourceID );
                try
                { 
                    // available() is used as the size estimate of the raw resource.
                    if( inputStream.available() < SoundPool_LimitLoadSize )
                    {
                        m_hdSoundPool.LoadSoundFile( nResourceID );      
                    } 
                    else 
                    {        
                        Log.d( TAG, strSoundPath + " : SoundPool Resource's Size Is Big!" );      
                    }       
                }
                catch( Exception e ) 
                {
                    Log.d( TAG, strSoundPath + " : Error Input Stream" );  
                }
            }
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   SetBGMEnable 
    //
    // Desc  : 백그라운드 사운드의 활성화 상태를 설정한다.
    //
    // Input     : bEnable - 사운드 활성화 유무  
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void SetBGMEnable( boolean bEnable ) 
    {      
        m_bBGMEnable = bEnable;
        // Reapplying the stored ratio pushes the new enable state to the BGM channels through
        // AdjustSoundVolume.
        SetBGMVolume( m_fBGMVolume );
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   SetEFMEnable 
    //
    // Desc  : 사운드 이펙트의 활성화 상태를 설정한다.
    //
    // Input     : bEnable - 사운드 활성화 유무  
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void SetEFMEnable( boolean bEnable ) 
    {       
        m_bEFMEnable = bEnable;
        // Reapplying the stored ratio pushes the new enable state to the effect channels through
        // AdjustSoundVolume.
        SetEFMVolume( m_fEFMVolume );
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   PlaySoundFromFilePath 
    //
    // Desc  : 실제 경로로 사운드 플레이를 실행한다.
    //
    // Input     : nOwner - 플레이 아이디 
    //             strFilePath - 실제 경로
    //             bLoop - 루프 유무 
    //             bChkSameSnd - 동일 사운드 체크
    //             bBGM - 백그라운드 체크 
    //        
    // Output    : int - Play ID
    //
    //////////////////////////////////////////////////////////////////////
    public int PlaySoundFromFilePath( int nOwner, String strFilePath, boolean bLoop , boolean bChkSameSnd, boolean bBGM )
    {     
        int nPlayID = 0;
        String strSoundPath = strFilePath.substring( 0, strFilePath.lastIndexOf(".") ) + ".hgg";
        
        // Background music and one-shot sounds use the MediaPlayer channels. Looping effects use
        // the SoundPool.
        if( ( bBGM == true ) || ( bLoop == false ) )
        {   
            if( bChkSameSnd == true )
            {                
                for( int i = 0; i < MediaPlayer_ChannelCount; i++ )
                {
                    // Compares the ".hgg" path, because that is what the channel stored in
                    // m_strID. A match that is still playing returns 0 without starting a second
                    // copy.
                    if( ( strSoundPath.equals( m_hdMediaPlayer[i].m_strID ) ) && 
                        ( m_hdMediaPlayer[i].IsPlaying() == true       ) )
                    {                    
                        return 0;    
                    }
                }
            }
        
            for( int i = 0; i < MediaPlayer_ChannelCount; i++ )
            {                
                if( m_hdMediaPlayer[i].IsPlaying() == false )
                {    
                    try 
                    {                      
                        // The first idle channel takes the sound. If it throws, the loop moves on
                        // to the next idle channel.
                        nPlayID = m_hdMediaPlayer[i].PlaySound( strSoundPath, AdjustSoundVolume( bBGM ), bBGM , bLoop );   
                        break;
                    }
                    catch( Exception e ) 
                    {
                        Log.d( TAG, strSoundPath + " : MediaPlayer Play Failed" );       
                    }   
                }
            }         
        } 
        else 
        {
            if( m_hdSoundPool.IsLoadedResource( strSoundPath ) == false ) 
            {      
                // The sound is loaded lazily on first use. Applying the extension swap again
                // leaves "x.hgg" unchanged.
                LoadSoundFile( strSoundPath, true );
            }
            
            // Checked again because LoadSoundFile skips files over the size cap.
            if( m_hdSoundPool.IsLoadedResource( strSoundPath ) == true ) 
            {    
                try 
                {
                    nPlayID = m_hdSoundPool.PlaySound( strSoundPath, AdjustSoundVolume( false ), bLoop );
                }
                catch( Exception e ) 
                {
                    Log.d( TAG, strSoundPath + " : SoundPool Play Failed" );            
                }       
            }
        }
        return nPlayID;
    }
        
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   PlaySoundFromRes 
    //
    // Desc  : 리소스 경로로 사운드 플레이를 실행한다.
    //
    // Input     : nOwner - 플레이 아이디 
    //             strFilePath - 실제 경로
    //             bLoop - 루프 유무 
    //             bChkSameSnd - 동일 사운드 체크
    //             bBGM - 백그라운드 체크 
    //        
    // Output    : int - Play ID
    //
    //////////////////////////////////////////////////////////////////////
    public int PlaySoundFromRes( int nOwner, String strFilePath, boolean bLoop, boolean bChkSameSnd, boolean bBGM ) 
    {      
        int nPlayID = 0;
        int nResourceID = GetResourceID( strFilePath );

        if( nResourceID != 0 ) 
        {
            // From resources, only background music uses the channels. Every other sound, one-shot
            // or looping, goes to the SoundPool.
            if( bBGM == true )
            {       
                if( bChkSameSnd == true )
                {                
                    for( int i = 0; i < MediaPlayer_ChannelCount; i++ )
                    {        
                        // Same-sound check by resource ID, which the channel stored in m_nResID.
                        if( ( m_hdMediaPlayer[i].m_nResID == nResourceID ) && 
                            ( m_hdMediaPlayer[i].IsPlaying() == true     ) ) 
                        {                    
                            return 0;    
                        }
                    }
                }
            
                for( int i = 0; i < MediaPlayer_ChannelCount; i++ )
                {                
                    if( m_hdMediaPlayer[i].IsPlaying() == false )
                    {    
                        try
                        { 
                            nPlayID = m_hdMediaPlayer[i].PlaySound( nResourceID, AdjustSoundVolume( bBGM ), bBGM , bLoop );   
                            break;
                        }
                        catch( Exception e ) 
                        {
                            Log.d( TAG, strFilePath + " : MediaPlayer Play Failed" );       
                        }   
                    }
                }        
            } 
            else 
            {
                if( m_hdSoundPool.IsLoadedResource( nResourceID ) == false ) 
                {      
                    LoadSoundFile( strFilePath, false );
                }
                
                if( m_hdSoundPool.IsLoadedResource( nResourceID ) == true ) 
                {    
                    try 
                    {
                        m_hdSoundPool.PlaySound( nResourceID, AdjustSoundVolume( false ), bLoop );
                    }
                    catch( Exception e ) 
                    {
                        Log.d( TAG, strFilePath + " : SoundPool Play Failed" );                
                    }       
                }
            }
        }
        return nPlayID;
    }
               
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   StopSound 
    //
    // Desc  : 사운드 플레이를 중지한다.
    //
    // Input     : nPlayID - 플레이 아이디  
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void StopSound( int nPlayID ) 
    {
        for( int i = 0; i < MediaPlayer_ChannelCount; i++ ) 
        {
            if( m_hdMediaPlayer[i].m_nPlayID == nPlayID ) 
            {
                m_hdMediaPlayer[i].StopSound();
                break;   
            }
        }
        // Every ID is also passed to the pool. The pool applies it only when it is positive, after
        // removing its offset.
        m_hdSoundPool.StopSound( nPlayID );  
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   StopAllSound 
    //
    // Desc  : 모든 사운드 플레이를 중지한다.
    //
    // Input     : Nothing  
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void StopAllSound() 
    {
        for( int i = 0; i < MediaPlayer_ChannelCount; i++ )
        {
            m_hdMediaPlayer[i].StopSound();        
        } 
        m_hdSoundPool.StopAllSound();
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   PauseSound 
    //
    // Desc  : 사운드 플레이를 일시 정지한다.
    //
    // Input     : nPlayID - 플레이 아이디  
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void PauseSound( int nPlayID ) 
    {   
        for( int i = 0; i < MediaPlayer_ChannelCount; i++ ) 
        {
            if( m_hdMediaPlayer[i].m_nPlayID == nPlayID ) 
            {
                m_hdMediaPlayer[i].PauseSound();
                break;   
            }
        }
        m_hdSoundPool.PauseSound( nPlayID );  
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   ResumeSound 
    //
    // Desc  : 일시 정지한 사운드의 재생한다.
    //
    // Input     : nPlayID - 플레이 아이디  
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void ResumeSound( int nPlayID ) 
    {     
        for( int i = 0; i < MediaPlayer_ChannelCount; i++ ) 
        {
            if( m_hdMediaPlayer[i].m_nPlayID == nPlayID ) 
            {
                 m_hdMediaPlayer[i].ResumeSound();
                 break;
            }
        }  
        m_hdSoundPool.ResumeSound( nPlayID );  
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   SetBGMVolume 
    //
    // Desc  : 백그라운드 사운드의 볼륨을 조절한다.
    //
    // Input     : fVolumeRatio - 볼륨 비율  
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void SetBGMVolume( float fVolumeRatio ) 
    {    
        m_fBGMVolume = fVolumeRatio;
        
        for( int i = 0; i < MediaPlayer_ChannelCount; i++ ) 
        {
            // Also touches idle BGM channels, where SetSoundVolume returns early.
            if( m_hdMediaPlayer[i].m_bBGM == true ) 
            {
                m_hdMediaPlayer[i].SetSoundVolume( AdjustSoundVolume( true ) );
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   SetEFMVolume 
    //
    // Desc  : 사운드 이펙트의 볼륨을 조절한다.
    //
    // Input     : fVolumeRatio - 볼륨 비율  
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void SetEFMVolume( float fVolumeRatio ) 
    {    
        m_fEFMVolume = fVolumeRatio;
        
        for( int i = 0; i < MediaPlayer_ChannelCount; i++ ) 
        {
            // Affects only MediaPlayer effects. Streams already playing in the SoundPool keep
            // their volume.
            if( m_hdMediaPlayer[i].m_bBGM == false )
            {
                m_hdMediaPlayer[i].SetSoundVolume( AdjustSoundVolume( false ) );
            }
        }
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   AdjustSoundVolume 
    //
    // Desc  : 사운드에 볼륨 사용 유무를 체크한다.
    //
    // Input     : bBGM - 백그라운드 체크  
    //        
    // Output    : float - 비율 
    //
    //////////////////////////////////////////////////////////////////////
    public float AdjustSoundVolume( boolean bBGM )
    {  
        if( ( IsSlientMode() == true                                           ) ||
            ( ( bBGM == true  ) && ( m_bBGMEnable == false )                   ) || 
            ( ( bBGM == false ) && ( m_bEFMEnable == false )                  ) )
        {           
            // A disabled category plays at 0 volume rather than being skipped.
            return 0.0f;
        }       
         
        float fSoundVolume = ( bBGM == true ) ? m_fBGMVolume : m_fEFMVolume;
            
        // Example: a BGM ratio of 0.5 with the music stream at 6 of 15 gives 0.5 × 0.4 = 0.2.
        return fSoundVolume * GetAudioManagerVolumeRatio();
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   IsSlientMode 
    //
    // Desc  : 사운드의 벨소리 유무를 확인한다.
    //
    // Input     : Nothing  
    //        
    // Output    : boolean - 무음 모드 여부 
    //
    //////////////////////////////////////////////////////////////////////
    public boolean IsSlientMode() 
    {
        // 무음 모드 체크를 하지 않는다
        return false;   
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   GetAudioManagerVolumeRatio 
    //
    // Desc  : 오디오 매니저의 볼륨 비율 정보를 얻는다.
    //
    // Input     : Nothing  
    //        
    // Output    : float - 비율 
    //
    //////////////////////////////////////////////////////////////////////
    public float GetAudioManagerVolumeRatio() 
    {
        // The float cast comes before the division. Integer division would make 6 / 15 equal 0.
        return (float) m_audioManager.getStreamVolume( AudioManager.STREAM_MUSIC ) / m_audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
    }
  
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   SetMediaVolumeUp 
    //
    // Desc  : 미디어 볼륨을 업한다.
    //
    // Input     : Nothing
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void SetMediaVolumeUp()
    {
        // The system volume ratio is read only in AdjustSoundVolume, so sounds already playing are
        // unchanged until the next Set*Volume call or the next play. FLAG_SHOW_UI shows the system
        // volume panel.
        m_audioManager.adjustStreamVolume( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI );
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   SetMediaVolumeDown 
    //
    // Desc  : 미디어 볼륨을 다운한다.
    //
    // Input     : Nothing
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void SetMediaVolumeDown()
    {
        m_audioManager.adjustStreamVolume( AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI );
    }
}
