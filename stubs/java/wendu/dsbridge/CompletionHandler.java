// Stand-in for DSBridge's CompletionHandler: hands an asynchronous result of a native method back to the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T value);
}
