// Stand-in for the Niagara framework's javax.baja.ui.CommandArtifact: what a command's doInvoke may
// hand back (the project's commands all return null).
package javax.baja.ui;

public interface CommandArtifact
{
}
