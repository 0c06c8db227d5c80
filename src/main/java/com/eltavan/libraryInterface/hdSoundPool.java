package com.eltavan.libraryInterface;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

//////////////////////////////////////////////////////////////////////////
// 
//  FileName    : hdSoundPool.java
//
//////////////////////////////////////////////////////////////////////////

public class hdSoundPool
{
    /**
     * The pool mixes up to 10 streams at once on the music stream.
     */
    public static final int     SoundPool_MaxStream = 10;       // 사운드 풀 최대 스트림 수
    /**
     * Offset added to every SoundPool stream ID handed out and removed before each SoundPool call.
     * For example, stream 3 becomes 65539 and back. A failed play (stream 0) stays 0.
     */
    private static final int    MagicNumber = 65536;
        
    private Context             m_context;                      // 메인 컨텍스트 
    private SoundPool           m_soundPool;                    // 사운드 풀
    
    /**
     * Maps a resource ID to its SoundPool sound ID. m_resStrKeyMap does the same for file paths.
     */
    private HashMap<Integer, Integer> m_resMap;                 // 해쉬 리소스 정보
    private HashMap<String, Integer> m_resStrKeyMap;            // 해쉬 리소스 정보 문자열
    private ArrayList<Integer>  m_loopPlayIDList;               // 루프 플레이 아이디 목록
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   hdSoundPool 
    //
    // Desc  : hdSoundPool 생성자
    //
    // Input     : context - 컨텍스트  
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public hdSoundPool( Context context )
    {
        m_context = context;
        Init(); 
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   IsLoadedResource 
    //
    // Desc  : 리소스 로드 체크를 한다. 
    //
    // Input     : int - nResID (리소스 아이디)  
    //        
    // Output    : boolean 
    //
    //////////////////////////////////////////////////////////////////////
    public boolean IsLoadedResource( int nResID )
    {
        // True once a load has been requested. load() returns before decoding finishes, so the
        // sound may not be ready yet.
        if( m_resMap.get( Integer.valueOf( nResID ) ) == null )
        {
           return false;
        }
        else
        {
           return true;
        }
    }
   
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   IsLoadedResource 
    //
    // Desc  : 리소스 로드 체크를 한다. 
    //
    // Input     : strID - 파일 경로  
    //        
    // Output    : boolean 
    //
    //////////////////////////////////////////////////////////////////////
    public boolean IsLoadedResource( String strID )
    {
        if( m_resStrKeyMap.get( strID ) == null )
        {
            return false;
        }
        else
        { 
            return true;
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   Init 
    //
    // Desc  : 초기화를 한다. 
    //
    // Input     : Nothing 
    //        
    // Output    : Nothing 
    //
    //////////////////////////////////////////////////////////////////////
    private void Init() 
    {
        m_soundPool = new SoundPool( SoundPool_MaxStream, AudioManager.STREAM_MUSIC, 0 );
        m_resMap = new HashMap<Integer, Integer>();
        m_resStrKeyMap = new HashMap<String, Integer>();
        m_loopPlayIDList = new ArrayList<Integer>();
    }
      
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   LoadSoundFile 
    //
    // Desc  : 리소스 아이디를 가져여 사운드 풀에 로드한다. 
    //
    // Input     : nResID - 리소스 아이디  
    //        
    // Output    : nothing 
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized void LoadSoundFile( int nResID )
    {          
        // A resource ID of 0 is ignored. Loading the same key again calls load() again and
        // overwrites the map entry, while the earlier sound stays in the pool.
        if( nResID == 0 ) 
        {            
            return;
        }           
        m_resMap.put( Integer.valueOf( nResID ), Integer.valueOf( m_soundPool.load( m_context, nResID, 1 ) ) );
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   LoadSoundFile 
    //
    // Desc  : 파일 경로를 가져여 사운드 풀에 로드한다. 
    //
    // Input     : strID - 파일 경로 
    //        
    // Output    : Nothing 
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized void LoadSoundFile( String strID ) 
    {          
        // A null path is ignored. The path is relative to hdNativeInterface.m_resourcePath.
        if( strID == null ) 
        {            
            return;
        }            
        
        m_resStrKeyMap.put( strID, Integer.valueOf( m_soundPool.load( hdNativeInterface.m_resourcePath + strID, 1 ) ) );
    } 

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   PlaySound 
    //
    // Desc  : 리소스 아이디로 사운드 풀에 재생한다.
    //
    // Input     : String - 문자열로된 아이디
    //             float - 볼륨
    //             boolean - 루프 유무
    //        
    // Output    : int - 플레이 ID
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized int PlaySound( String strFilePath, float fVolume, boolean bLoop ) 
    {          
        int nPlayID = 0;
        Integer intSoundID = m_resStrKeyMap.get( strFilePath );

        if( intSoundID != null ) 
        {
            // A loop value of -1 repeats forever and 0 plays once. A rate of 1 plays at normal
            // speed.
            nPlayID = AddMagicNumber( m_soundPool.play( intSoundID.intValue(), fVolume, fVolume, 0, ( bLoop ) ? -1 : 0, 1 ) );
            if( bLoop == false )
            {
                // One-shot streams return 0. Only looping streams get an ID that can later stop,
                // pause or resume them.
                nPlayID = 0;
            }
            else if( nPlayID > 0 )
            {
                // Kept so that StopAllSound can stop it.
                m_loopPlayIDList.add( Integer.valueOf( nPlayID ) );
            }
        }        
        return nPlayID;
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   StopSound 
    //
    // Desc  : 재생중인 사운드를 중지한다.
    //
    // Input     : nStreamID - 스트림 아이디
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized void StopSound( int nStreamID ) 
    {        
        // 0 means "no play" and is ignored here.
        if( nStreamID > 0 )
        {
            m_soundPool.stop( RemoveMagicNumber( nStreamID ) );
            m_loopPlayIDList.remove( Integer.valueOf( nStreamID ) );
        }   
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   StopAllSound 
    //
    // Desc  : 재생중인 루프 사운드를 모두 중지한다.
    //
    // Input     : Nothing
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized void StopAllSound() 
    {        
        for( Integer intPlayID : m_loopPlayIDList )
        {
            m_soundPool.stop( RemoveMagicNumber( intPlayID.intValue() ) );
        }
        m_loopPlayIDList.clear();
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   PauseSound - 재생중인 사운드를 일시 중지한다.
    //
    // Desc  : 
    //
    // Input     : nStreamID - 스트림 아이디
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized void PauseSound( int nStreamID ) 
    {        
        // 0 means "no play" and is ignored here.
        if( nStreamID > 0 )
        {    
            m_soundPool.pause( RemoveMagicNumber( nStreamID ) );
        } 
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   ResumeSound - 사운드를 다시 시작한다.
    //
    // Desc  : 
    //
    // Input     : nStreamID - 스트림 아이디
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized void ResumeSound( int nStreamID ) 
    {        
        // 0 means "no play" and is ignored here.
        if( nStreamID > 0 )
        {       
            m_soundPool.resume( RemoveMagicNumber( nStreamID ) );    
        } 
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   AddMagicNumber 
    //
    // Desc  : 플레이오류를 방지하기위한 임의 숫자 값을 더한다.
    //
    // Input     : nStreamID - 스트림 아이디
    //        
    // Output    : int 
    //
    //////////////////////////////////////////////////////////////////////
    private int AddMagicNumber( int nStreamID ) 
    {
        return( ( nStreamID == 0 ) ? 0 : ( nStreamID + MagicNumber ) );
    }
    
    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   RemoveMagicNumber 
    //
    // Desc  : 플레이오류를 방지하기위한 임의 숫자 값을 뺀다.
    //
    // Input     : nStreamID - 스트림 아이디
    //        
    // Output    : int 
    //
    //////////////////////////////////////////////////////////////////////
    private int RemoveMagicNumber( int nStreamID ) 
    {
        return( nStreamID - MagicNumber );
    }

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   PlaySound 
    //
    // Desc  : 사운드를 재생한다.
    //
    // Input     : nResID - 리소스 아이디
    //             fVolume - 볼륨
    //             bLoop - 루프 체크 여부
    //        
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public synchronized void PlaySound( int nResID, float fVolume, boolean bLoop ) 
    {
        int nLoop = 0;
        Integer intSoundID = m_resMap.get( Integer.valueOf( nResID ) );
        if( intSoundID != null ) 
        {
            nLoop = ( bLoop ) ? -1 : 0 ;
            // The stream ID is not kept, so this stream cannot be stopped or paused by ID.
            m_soundPool.play( intSoundID.intValue(), fVolume, fVolume, 0, nLoop, 1 );
        } 
    }
}
