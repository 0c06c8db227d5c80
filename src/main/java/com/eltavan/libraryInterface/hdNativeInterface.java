package com.eltavan.libraryInterface;

//////////////////////////////////////////////////////////////////////////
// 
//  FileName    : hdNativeInterface.java
//
//////////////////////////////////////////////////////////////////////////

public class hdNativeInterface
{
    /**
     * Folder of the extracted resources, ending with a separator. Sound file names are joined to it.
     */
    public static String m_resourcePath = null;                 // 리소스 경로

    //////////////////////////////////////////////////////////////////////
    //
    // Method    :   OnPlaySoundComplete
    //
    // Desc  : 배경음 재생이 끝났음을 엔진에 알린다.
    //
    // Input     : nPlayID - 플레이 아이디
    //
    // Output    : Nothing
    //
    //////////////////////////////////////////////////////////////////////
    public static native void OnPlaySoundComplete( int nPlayID );
}
