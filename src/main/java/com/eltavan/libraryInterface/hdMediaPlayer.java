package com.eltavan.libraryInterface;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;

//////////////////////////////////////////////////////////////////////////
// 
//  FileName    : hdMediaPlayer.java
//
//////////////////////////////////////////////////////////////////////////

public class hdMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener
{
    /**
     * The class is one playback channel around a single MediaPlayer. It registers itself as that
     * player's prepared and completion listener.
     */
    static final String     TAG = hdMediaPlayer.class.getSimpleName();

    private Context         m_context;                  // 메인 컨텍스트
    private MediaPlayer     m_player;                   // 멀티미디어 플레이어         
    /**
     * Shared by all channels, so play IDs are unique across them. It is pre-incremented, so the
     * first ID handed out is 2. A play ID of 0 always means "nothing playing".
     */
    private static int      m_nPlayIDSeq = 1;           // 플레이 아이디 시퀀스
    
    public int              m_nPlayID = 0;              // 플레이 아이디
    public int              m_nResID = 0;               // 리소스 아이디  
    public String           m_strID = null;             // 아이디      
    public boolean          m_bBGM = false;             // 배경음 여부
    public boolean          m_bLoop = false;            // 루프 여부
    /**
     * True means the channel is idle. IsPlaying reads this flag rather than the MediaPlayer state.
     */
    public boolean          m_bComplete = true;         // 실행 완료 여부
            
    ///////////////////////////////////////////////////////////////////////////////////////////
    //          
    //    Method       : hdMediaPlayer
    //
    //    Description  : 멀티미디어 클래스     
    //
    //    Argument     : context <- 컨텍스트 
    //
    //    Return Value : Nothing
    //
    ///////////////////////////////////////////////////////////////////////////////////////////
    public hdMediaPlayer( Context context )
    {           
        m_context = context;
        // Puts a fresh channel into the idle state, with no player and play ID 0.
        Reset();
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   LoadSoundFile 
    //
    // Desc  : 사운드 리소스 정보를 로드한다.  
    //
    // Input     : int - 리소스 아이디
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    private synchronized void LoadSoundFile( int nResID )
    {                   
        // A resource ID of 0 is ignored, and the current player is left untouched.
        if( nResID == 0 )
        {  
            return;
        }        
        
        // Releases the previous player before it is replaced, so a channel never holds two native
        // players.
        Reset();

        // create() can return null. PlaySound then finds no player and returns 0.
        m_player = MediaPlayer.create( m_context, nResID );                 
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   LoadSoundFile 
    //
    // Desc  : 사운드 리소스 정보를 로드한다.
    //
    // Input     : string - 문자열
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    private synchronized void LoadSoundFile( String strID )
    {                   
        // A null ID is ignored, and the current player is left untouched.
        if( strID == null )
        {  
            return;
        }
        
        Reset();     
        
        m_player = new MediaPlayer();    
        
        try       
        {
            // The file name is relative to hdNativeInterface.m_resourcePath.
            FileInputStream fileInputStream = new FileInputStream( hdNativeInterface.m_resourcePath + strID );
            m_player.setDataSource( fileInputStream.getFD() );
            fileInputStream.close();
        } 
        catch( IOException e ) 
        {  
            // A failed open is logged and the channel is reset, so PlaySound finds no player.
            Log.d( TAG, strID + " : Mediaplayer LoadFail!" );
            Reset();
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   PlaySound
    //
    // Desc  : 리소스의 정보를 받아 플레이를 실행한다.     
    //
    // Input     : float - 볼륨 
    //             boolean - 배경과 효과음 중 어디에 속하는지, 루프 여부 
    //        
    // Output    : int - 플레이 아이디
    //
    //////////////////////////////////////////////////////////////////////
    private synchronized int PlaySound( float fVolume, boolean bBGM, boolean bLoop )
    {    
        // Returns 0 ("no play") when loading produced no player.
        if( m_player == null )
        {            
            return 0;                
        }
        
        m_bBGM = bBGM;
        m_bComplete = false;
        m_bLoop = bLoop;
        
        // A file's player starts in onPrepared. onCompletion reports the end and returns the
        // channel to idle.
        m_player.setOnCompletionListener( this );
        m_player.setOnPreparedListener( this );                             
     
        // The play ID is issued first, since SetSoundVolume does nothing at play ID 0.
        m_nPlayID = ++m_nPlayIDSeq;
        SetSoundVolume( fVolume );
        m_player.setLooping( bLoop );
        
        try
        {   
            // A player from create() is already prepared and gets no onPrepared, so it starts here.
            // An IOException resets the channel, and 0 is returned.
            if( m_nResID != 0 )
            {
                m_player.start();
            }
            else
            {
                m_player.prepare();
            }
        }
        catch (IOException e)
        {
            Reset();
        }  
        
        return m_nPlayID;   
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   PlaySound
    //
    // Desc  : 리소스의 문자열 정보를 받아 플레이를 실행한다.     
    //
    // Input     : strID - 리소스 정보 
    //             fVolume - 볼륨
    //             bBGM - 백그라운드 체크 여부 
    //             bLoop - 루프 체크 여부 
    //        
    // Output    : int - 플레이 아이디
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized int PlaySound( String strID, float fVolume, boolean bBGM, boolean bLoop )
    {          
        LoadSoundFile( strID );
        
        // Reset in LoadSoundFile cleared m_strID. It is recorded again only when a player exists,
        // because hdSoundPlayer's same-sound check compares against it.
        if( ( m_player != null ) )
        {  
            m_strID = strID;   
        }
        
        return PlaySound( fVolume, bBGM, bLoop );    
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   PlaySound
    //
    // Desc  : 리소스의 아이디 정보를 받아 플레이를 실행한다.     
    //
    // Input     : nResID - 리소스 정보 
    //             fVolume - 볼륨
    //             bBGM - 백그라운드 체크 여부 
    //             bLoop - 루프 체크 여부 
    //        
    // Output    : int - 플레이 아이디
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized int PlaySound( int nResID, float fVolume, boolean bBGM, boolean bLoop )
    {    
        LoadSoundFile( nResID );
        
        // Reset in LoadSoundFile cleared m_nResID. It is recorded again only when a player exists,
        // because hdSoundPlayer's same-sound check compares against it.
        if( ( m_player != null ) )
        {  
            m_nResID = nResID;  
        }
                
        return PlaySound( fVolume, bBGM, bLoop );    
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   IsPlaying
    //
    // Desc  : 플레이 여부를 확인한다.  
    //
    // Input     : Nothing
    //         
    // Output    : boolean - 실행 여부를 반환한다.
    //
    //////////////////////////////////////////////////////////////////////
    public boolean IsPlaying()
    {    
        if( ( m_player == null ) || ( m_nPlayID == 0 ) )
        {
            return false;                
        }
                
        // A paused channel still counts as playing, because only completion, stop or a reload sets
        // m_bComplete. A paused channel is therefore not reused for a new sound.
        if( m_bComplete )
        {
            return false;
        }
        
        return true;   
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   StopSound
    //
    // Desc  : 플레이를 중지한다.  
    //
    // Input     : Nothing
    //         
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized void StopSound()
    {    
        if( ( m_player == null ) || ( m_nPlayID == 0 ) )
        {     
            return;                
        }        
        
        // Stopping releases the player, so a stopped channel cannot be resumed. It must be played
        // again.
        Reset();
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   PauseSound
    //
    // Desc  : 플레이를 일시 중지한다.  
    //
    // Input     : Nothing
    //         
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized void PauseSound()
    {                
        if( ( m_player == null ) || ( m_nPlayID == 0 ) )
        {
            return;                
        }        
        
        // Pauses only while the player reports it is playing.
        if( m_player.isPlaying() )
        {
           m_player.pause();
        }

        return;   
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   ResumeSound
    //
    // Desc  : 일시 중지했던 플레이를 다시 시작한다.  
    //
    // Input     : Nothing
    //         
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized void ResumeSound()
    {                    
        if( ( m_player == null ) || ( m_nPlayID == 0 ) )
        {
            return;                
        }     
        
        m_player.start();
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   SetSoundVolume
    //
    // Desc  : 플레이어의 볼륨을 설정한다.
    //
    // Input     : float - 볼륨        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void SetSoundVolume( float fVolume )
    {    
        // Does nothing while the channel is idle (play ID 0).
        if( ( m_player == null ) || ( m_nPlayID == 0 ) )
        {            
             return;                
        }

        m_player.setVolume( fVolume, fVolume ); 
    }   
 
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   Reset
    //
    // Desc  : 리소스를 해제한다.  
    //
    // Input     : Nothing
    //         
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public void Reset()
    {        
        if( m_player != null )
        {    
            m_player.release();
            m_player = null;
        }
        
        // m_bBGM is kept as it was. It is rewritten on the next play.
        m_strID = null;
        m_nResID = 0;
        m_nPlayID = 0;
        
        m_bLoop = false; 
        m_bComplete = true;
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    : onCompletion
    //
    // Desc  : 리스너를 실행한다.  
    //
    // Input     : MediaPlayer - 플레이어 
    //         
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    @Override
    public void onCompletion(MediaPlayer mp)
    {       
        // The play ID must be read before Reset, because Reset sets it to 0. Only background music
        // reports completion to the native side.
        if( m_bBGM )
        {
            hdNativeInterface.OnPlaySoundComplete( m_nPlayID );    
        }        
        Reset();
    }   

    //////////////////////////////////////////////////////////////////////
    //
    // Method    : onPrepared
    //
    // Desc  : 플레이를 실행한다.  
    //
    // Input     : MediaPlayer - 플레이어 
    //         
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    @Override
    public void onPrepared(MediaPlayer mp)
    {            
        mp.start();
    } 
}
