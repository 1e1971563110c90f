package app.responses;

import app.model.ContentItem2;

import network.ServerResponse;

/** The GET_DOCUMENT_DATA answer: the document. */
public class DocumentResponse extends ServerResponse {
    public ContentItem2 document;
}
