@echo off
rem Called by TRIGGER: runs the Maven command %~2 in the target project folder %1.
cd /d %1 || exit /b 1
%~2
